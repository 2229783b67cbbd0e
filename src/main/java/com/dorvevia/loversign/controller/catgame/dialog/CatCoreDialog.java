package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.DialogManager;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.CatMessageModel;
import com.dorvevia.loversign.service.entity.CatNpcGiftModel;
import com.dorvevia.loversign.service.entity.GoodsItemModel;
import com.dorvevia.loversign.service.entity.MyGoodsModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The steps the cat game's dialogs on R.layout.cat_core_dialog share: the guard against a gone
 * activity, the built dialog with its titled card, the note in catCoreMessage, the input line,
 * the rows, the single closing button, and the dialogs made of these (a note, a list of lines, a
 * gift wall, a goods sheet's content).
 */
final class CatCoreDialog {

    /**
     * The built dialog, not yet shown.
     */
    final AlertDialog dialog;
    /**
     * The card inflated from R.layout.cat_core_dialog, the dialog's view.
     */
    final View card;

    private CatCoreDialog(AlertDialog aDialog, View aCard) {
        dialog = aDialog;
        card = aCard;
    }

    /**
     * Returns null when aContext is null, or is an activity that is finishing or destroyed; else
     * the dialog built on a fresh card titled aTitle.
     */
    static CatCoreDialog build(Context aContext, String aTitle) {
        if (aContext == null) return null;
        if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) return null;
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        final View card = LayoutInflater.from(aContext).inflate(R.layout.cat_core_dialog, new RelativeLayout(aContext));
        AlertDialog dialog = DialogManager.build(aContext, card);
        ((TextView) card.findViewById(R.id.catCoreTitle)).setText(aTitle);
        return new CatCoreDialog(dialog, card);
    }

    /**
     * Shows aMessage in the card's note line.
     */
    static void showMessage(View aCard, String aMessage) {
        TextView messageView = aCard.findViewById(R.id.catCoreMessage);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(aMessage);
    }

    /**
     * Hides the confirm button and makes the cancel button read aLabel and run aOnClick.
     */
    static void closeOnly(View aCard, String aLabel, Runnable aOnClick) {
        aCard.findViewById(R.id.catCoreConfirm).setVisibility(View.GONE);
        TextView cancelView = aCard.findViewById(R.id.catCoreCancel);
        cancelView.setText(aLabel);
        cancelView.setOnClickListener(v -> aOnClick.run());
    }

    /**
     * Turns the card into a note: no rows, aMessage, and one button reading aLabel that runs
     * aOnClick.
     */
    static void fillNote(View aCard, String aMessage, String aLabel, Runnable aOnClick) {
        aCard.findViewById(R.id.catCoreScroll).setVisibility(View.GONE);
        showMessage(aCard, aMessage);
        closeOnly(aCard, aLabel, aOnClick);
    }

    /**
     * Shows the card's input line holding aText, with aHint; returns it.
     */
    static EditText input(View aCard, String aHint, String aText) {
        EditText inputView = aCard.findViewById(R.id.catCoreInput);
        inputView.setVisibility(View.VISIBLE);
        inputView.setHint(aHint);
        inputView.setText(aText);
        return inputView;
    }

    /**
     * Adds a row of R.layout.cat_core_item to the card's content: aTitle, aDesc under it (none when
     * null) and aValue; returns the row.
     */
    static View row(View aCard, String aTitle, String aDesc, String aValue) {
        LinearLayout contentView = aCard.findViewById(R.id.catCoreContent);
        View row = LayoutInflater.from(aCard.getContext()).inflate(R.layout.cat_core_item, contentView, false);
        ((TextView) row.findViewById(R.id.catCoreItemTitle)).setText(aTitle);
        if (aDesc != null) {
            TextView descView = row.findViewById(R.id.catCoreItemDesc);
            descView.setVisibility(View.VISIBLE);
            descView.setText(aDesc);
        }
        ((TextView) row.findViewById(R.id.catCoreItemValue)).setText(aValue);
        contentView.addView(row);
        return row;
    }

    /**
     * Shows a dialog closed by 关闭 with the lines that aInterface answers (CatMessageModel), each
     * its text over its time; aEmpty when there are none; null as build.
     */
    static AlertDialog showLines(Context aContext, String aTitle, String aInterface, String aEmpty) {
        CatCoreDialog core = build(aContext, aTitle);
        if (core == null) return null;
        closeOnly(core.card, "关闭", core.dialog::dismiss);
        new LoverLoad<CatMessageModel>().setInterface(aInterface).setListener(CatMessageModel.class, model -> {
            if (!model.isSuccess()) {
                showMessage(core.card, model.getDesc());
                return;
            }
            List<CatMessageModel.CatMessageEntity> lines = model.getData().getDATAS();
            if (lines == null || lines.isEmpty()) showMessage(core.card, aEmpty);
            else for (CatMessageModel.CatMessageEntity line : lines) row(core.card, line.getCONTENT(), Utils.formatTime(line.getCREATETIME()), "");
        }).post(new HashMap<>(), false);
        core.dialog.show();
        return core.dialog;
    }

    /**
     * Shows a gift wall closed by 关闭: each gift with the NPC who gave it; a note when it failed to
     * load (aGiftWall null) or holds none; null as build.
     */
    static AlertDialog showGifts(Context aContext, String aTitle, CatNpcGiftModel aGiftWall) {
        if (aGiftWall == null) return showNote(aContext, aTitle, "礼物墙加载失败", "关闭");
        if (aGiftWall.getDATAS() == null || aGiftWall.getDATAS().isEmpty()) return showNote(aContext, aTitle, "礼物墙还没有礼物", "关闭");
        CatCoreDialog core = build(aContext, aTitle);
        if (core == null) return null;
        closeOnly(core.card, "关闭", core.dialog::dismiss);
        for (CatNpcGiftModel.CatNpcGiftEntity gift : aGiftWall.getDATAS()) {
            row(core.card, gift.getGOODS_NAME(), gift.getNPC_NAME() + "送的 · " + Utils.formatTime(gift.getCREATETIME()), "×" + gift.getGOODS_COUNT());
        }
        core.dialog.show();
        return core.dialog;
    }

    /**
     * Fills a goods sheet's card with the goods held of aType; tapping one uses it on the own cat,
     * or on the friend's cat aFriendCatId when not null, and then runs aOnUsed.
     */
    static void fillGoods(View aCard, String aType, String aFriendCatId, Runnable aOnUsed) {
        Map<String, String> query = new HashMap<>();
        query.put("TYPE", aType == null ? "" : aType);
        new LoverLoad<MyGoodsModel>().setInterface("/cat/getMineGoodsList").setListener(MyGoodsModel.class, model -> {
            if (!model.isSuccess()) {
                showMessage(aCard, model.getDesc());
                return;
            }
            List<GoodsItemModel> goods = model.getData().getDATAS();
            if (goods == null || goods.isEmpty()) showMessage(aCard, "背包里还没有这类物品，村口阿婆每天都会送礼物哦");
            else for (GoodsItemModel item : goods) {
                row(aCard, item.getGOODS_NAME(), item.getGOODS_DESC(), "×" + item.getGOODS_COUNT()).setOnClickListener(v -> {
                    Map<String, String> use = new HashMap<>();
                    use.put("GOODS_NAME", item.getGOODS_NAME());
                    if (aFriendCatId != null) use.put("FRIEND_CATID", aFriendCatId);
                    new LoverLoad<>().setInterface("/cat/useCatGoods").setListener(used -> {
                        if (used.isSuccess()) aOnUsed.run();
                        used.showDesc();
                    }).post(use, true);
                });
            }
        }).post(query, false);
    }

    /**
     * Shows a note dialog closed by 知道了; null as build.
     */
    static AlertDialog showNote(Context aContext, String aTitle, String aMessage) {
        return showNote(aContext, aTitle, aMessage, "知道了");
    }

    /**
     * Shows a note dialog closed by a button reading aLabel; null as build.
     */
    static AlertDialog showNote(Context aContext, String aTitle, String aMessage, String aLabel) {
        CatCoreDialog core = build(aContext, aTitle);
        if (core == null) return null;
        fillNote(core.card, aMessage, aLabel, core.dialog::dismiss);
        core.dialog.show();
        return core.dialog;
    }
}
