package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.DialogManager;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.service.entity.CatNpcGiftModel;

/**
 * A friend cat's gift wall: the gifts the island's NPCs gave that cat (aCatId), as loaded by
 * CatFriendActivity from /cat/getCatNpcGiftWallInfo. Not yet complete: CatNpcGiftModel carries no
 * gift fields yet, so the wall shows only a note.
 */
public class NPCGiveGiftsInfoDialog {

    private AlertDialog mAlertDialog = null;

    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity, CatNpcGiftModel aGiftWall, int aCatId) {
        if (aActivity == null) return null;
        try {
            if (aActivity.isDestroyed() || aActivity.isFinishing()) return null;
        } catch (Exception e) {
            XLog.e(e);
        }
        final View view = LayoutInflater.from(aActivity).inflate(R.layout.cat_core_dialog, new RelativeLayout(aActivity));
        mAlertDialog = DialogManager.build(aActivity, view);
        ((TextView) view.findViewById(R.id.catCoreTitle)).setText("TA的礼物墙");
        view.findViewById(R.id.catCoreScroll).setVisibility(View.GONE);
        TextView messageView = view.findViewById(R.id.catCoreMessage);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(aGiftWall == null ? "礼物墙加载失败" : "礼物墙暂时没有可展示的礼物");
        view.findViewById(R.id.catCoreConfirm).setVisibility(View.GONE);
        TextView cancelView = view.findViewById(R.id.catCoreCancel);
        cancelView.setText("关闭");
        cancelView.setOnClickListener(v -> mAlertDialog.dismiss());
        mAlertDialog.show();
        return mAlertDialog;
    }
}
