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
import com.dorvevia.loversign.service.entity.CatInfoModel;
import com.dorvevia.loversign.service.entity.GoodsItemModel;

/**
 * The committee's hand-in task: the screws the player holds (from /cat/getCatVCScrewInfo, null
 * when that request failed), to be handed in for contribution; IListener hears the cat after a
 * hand-in. Not yet complete: GoodsItemModel carries no fields yet and handing in needs an
 * endpoint no present file names, so the dialog shows only a note and never calls IListener.
 */
public class CatVCScrewInfoDialog {

    public interface IListener {
        void onListener(CatInfoModel catInfoModel);
    }

    private AlertDialog mAlertDialog = null;

    /**
     * Returns null and shows nothing when the context is null, or is an activity that is
     * finishing or destroyed.
     */
    public AlertDialog show(Context aContext, GoodsItemModel aScrew, IListener aListener) {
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
        ((TextView) view.findViewById(R.id.catCoreTitle)).setText("上交螺丝");
        view.findViewById(R.id.catCoreScroll).setVisibility(View.GONE);
        TextView messageView = view.findViewById(R.id.catCoreMessage);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(aScrew == null ? "螺丝信息加载失败，请稍后再试" : "上交螺丝功能筹备中，敬请期待");
        view.findViewById(R.id.catCoreConfirm).setVisibility(View.GONE);
        TextView cancelView = view.findViewById(R.id.catCoreCancel);
        cancelView.setText("知道了");
        cancelView.setOnClickListener(v -> mAlertDialog.dismiss());
        mAlertDialog.show();
        return mAlertDialog;
    }
}
