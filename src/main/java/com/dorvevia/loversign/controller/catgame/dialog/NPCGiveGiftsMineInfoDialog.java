package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.content.Context;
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
 * The own cat's gift wall: the gifts the island's NPCs gave it, as loaded by CatInfoDialog from
 * /cat/getMineCatNpcGiftWallInfo. Not yet complete: CatNpcGiftModel carries no gift fields yet,
 * so the wall shows only a note.
 */
public class NPCGiveGiftsMineInfoDialog {

    private AlertDialog mAlertDialog = null;

    /**
     * Returns null and shows nothing when the context is null, or is an activity that is
     * finishing or destroyed.
     */
    public AlertDialog show(Context aContext, CatNpcGiftModel aGiftWall) {
        if (aContext == null) return null;
        if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) return null;
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        final View view = LayoutInflater.from(aContext).inflate(R.layout.cat_core_dialog, new RelativeLayout(aContext));
        mAlertDialog = DialogManager.build(aContext, view);
        ((TextView) view.findViewById(R.id.catCoreTitle)).setText("我的礼物墙");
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
