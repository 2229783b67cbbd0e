package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.controller.catgame.utils.CatSvgaRankingManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvevia.loversign.service.entity.CatFriendInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A friend's cat: its look, state, friendship value (visits open at 6000) and its health,
 * fullness and cleanliness, all from the CatFriendInfoModel handed over; nothing refreshes while
 * it is open. 解除好友 ends the friendship (/cat/breakCatFriend), which CatFriendActivity answers
 * on event 207 with the cat's CATID.
 */
public class CatFriendInfoDialog {

    /**
     * Returns null and shows nothing when the activity or the friend is null, or the activity is
     * finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity, CatFriendInfoModel aFriend) {
        if (aActivity == null || aFriend == null) return null;
        CatCoreDialog core = CatCoreDialog.build(aActivity, aFriend.getCAT_NAME());
        if (core == null) return null;
        core.card.findViewById(R.id.catCoreCancel).setOnClickListener(v -> core.dialog.dismiss());
        TextView breakView = core.card.findViewById(R.id.catCoreConfirm);
        breakView.setText("解除好友");
        breakView.setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("FRIEND_CATID", String.valueOf(aFriend.getCATID()));
            new LoverLoad<>().setInterface("/cat/breakCatFriend").setListener(model -> {
                if (model.isSuccess()) {
                    core.dialog.dismiss();
                    EventManager.post(207, aFriend.getCATID());
                }
                model.showDesc();
            }).post(map, true);
        });

        LinearLayout contentView = core.card.findViewById(R.id.catCoreContent);
        View headRow = LayoutInflater.from(aActivity).inflate(R.layout.cat_core_item, contentView, false);
        SVGAImageView svgaView = headRow.findViewById(R.id.catCoreItemSvga);
        svgaView.setVisibility(View.VISIBLE);
        new CatSvgaRankingManager("svga/cat_sit_still.svga", svgaView, aFriend.getBELL_USE_STATE(), aFriend.getOUTFIT_IMAGE(),
                aFriend.getSKIN_TYPE(), aFriend.getSKIN_RES());
        ((TextView) headRow.findViewById(R.id.catCoreItemTitle)).setText(CatFriendDialog.stateText(aFriend));
        TextView descView = headRow.findViewById(R.id.catCoreItemDesc);
        descView.setVisibility(View.VISIBLE);
        descView.setText(aFriend.getINTIMACY_VALUE() >= 6000 ? "可以拜访啦" : "友情值大于6000才可以拜访喔");
        ((TextView) headRow.findViewById(R.id.catCoreItemValue)).setText("健康值 " + aFriend.getHEALTH_VALUE());
        contentView.addView(headRow);

        // Friendship runs to 10000, the top of the friend slot's bar in CatFriendActivity.
        addBar(aActivity, contentView, "友情值", aFriend.getINTIMACY_VALUE(), 10000, "#FF8A95");
        addBar(aActivity, contentView, "饱腹值", aFriend.getBEFULL_VALUE(), aFriend.getLIMIT_BEFULL_VALUE(), null);
        addBar(aActivity, contentView, "清洁值", aFriend.getCLEAN_VALUE(), aFriend.getLIMIT_CLEAN_VALUE(), null);
        core.dialog.show();
        return core.dialog;
    }

    /**
     * One bar; a limit of 0 or less shows an empty bar with the bare value. Without aColor the
     * colour follows CatInfoDialog: above half green, above a fifth orange, else red; over the
     * limit red.
     */
    private void addBar(Activity aActivity, LinearLayout aParent, String aTitle, int aValue, int aLimit, String aColor) {
        View bar = LayoutInflater.from(aActivity).inflate(R.layout.cat_core_bar, aParent, false);
        ((TextView) bar.findViewById(R.id.catCoreBarTitle)).setText(aTitle);
        ProgressBar progressBar = bar.findViewById(R.id.catCoreBarProgress);
        TextView valueView = bar.findViewById(R.id.catCoreBarValue);
        if (aLimit > 0) {
            float percent = aValue * 1f / aLimit;
            progressBar.setProgress(Math.min(100, (int) (percent * 100)));
            valueView.setText(aValue + "/" + aLimit);
            String color;
            if (aColor != null) {
                color = aColor;
            } else if (aValue > aLimit || percent <= 0.2f) {
                color = "#F65C6C";
            } else if (percent <= 0.5f) {
                color = "#F57D27";
            } else {
                color = "#4CA44D";
            }
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(color)));
        } else {
            progressBar.setProgress(0);
            valueView.setText(String.valueOf(aValue));
        }
        aParent.addView(bar);
    }
}
