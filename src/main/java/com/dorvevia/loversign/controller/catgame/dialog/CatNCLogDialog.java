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

/**
 * The village committee's log (joins, contributions, funds), opened from its home page. Not yet
 * complete: the log needs an endpoint no present file names, so it shows only a note.
 */
public class CatNCLogDialog {

    private AlertDialog mAlertDialog = null;

    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity) {
        if (aActivity == null) return null;
        try {
            if (aActivity.isDestroyed() || aActivity.isFinishing()) return null;
        } catch (Exception e) {
            XLog.e(e);
        }
        final View view = LayoutInflater.from(aActivity).inflate(R.layout.cat_core_dialog, new RelativeLayout(aActivity));
        mAlertDialog = DialogManager.build(aActivity, view);
        ((TextView) view.findViewById(R.id.catCoreTitle)).setText("村委会日志");
        view.findViewById(R.id.catCoreScroll).setVisibility(View.GONE);
        TextView messageView = view.findViewById(R.id.catCoreMessage);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText("暂无日志");
        view.findViewById(R.id.catCoreConfirm).setVisibility(View.GONE);
        TextView cancelView = view.findViewById(R.id.catCoreCancel);
        cancelView.setText("知道了");
        cancelView.setOnClickListener(v -> mAlertDialog.dismiss());
        mAlertDialog.show();
        return mAlertDialog;
    }
}
