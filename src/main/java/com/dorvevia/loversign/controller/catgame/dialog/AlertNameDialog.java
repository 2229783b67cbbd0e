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

/**
 * Renaming the own cat, from its info card: shows the current name; aNameView is the card's name
 * label, which a successful rename would update. Not yet complete: renaming needs an endpoint no
 * present file names, so the dialog shows the name and a note and changes nothing.
 */
public class AlertNameDialog {

    private AlertDialog mAlertDialog = null;

    /**
     * Returns null and shows nothing when the context is null, or is an activity that is
     * finishing or destroyed.
     */
    public AlertDialog show(Context aContext, String aName, TextView aNameView) {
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
        ((TextView) view.findViewById(R.id.catCoreTitle)).setText("修改名字");
        view.findViewById(R.id.catCoreScroll).setVisibility(View.GONE);
        TextView messageView = view.findViewById(R.id.catCoreMessage);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText("当前名字：" + (aName == null ? "" : aName) + "\n改名功能筹备中，敬请期待");
        view.findViewById(R.id.catCoreConfirm).setVisibility(View.GONE);
        TextView cancelView = view.findViewById(R.id.catCoreCancel);
        cancelView.setText("知道了");
        cancelView.setOnClickListener(v -> mAlertDialog.dismiss());
        mAlertDialog.show();
        return mAlertDialog;
    }
}
