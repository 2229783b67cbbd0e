/*
 * Builds an AlertDialog but does not show it. The dialog holds both avatars, a title naming the
 * partner, and a heart that grows by 30% and shrinks back every 800 ms for as long as the dialog
 * is shown.
 */
package com.dorvevia.loversign.controller.main.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.AppInfoEntity;

/**
 * The two partners' avatars with a beating heart between them.
 */
public final class HeartbeatDialog {

    /**
     * Reads MINEINFO and TAINFO without null checks, so both must be present; HeartbeatLaunch
     * checks TAINFO before it calls this.
     */
    public static AlertDialog build(Activity aActivity, AppInfoEntity aAppInfo) {
        View view = LayoutInflater.from(aActivity).inflate(R.layout.core_dialog_heartbeat, null);
        ImageLoad.loadUserRoundImage(aActivity, aAppInfo.getMINEINFO().getIMAGEPATH(), view.findViewById(R.id.mineImageView));
        ImageLoad.loadUserRoundImage(aActivity, aAppInfo.getTAINFO().getIMAGEPATH(), view.findViewById(R.id.taImageView));
        ((TextView) view.findViewById(R.id.title)).setText("与" + aAppInfo.getTAINFO().getNICKNAME() + "心跳同步中");
        ImageView heart = view.findViewById(R.id.heartImageView);
        // Keyframes 1, 1.3 and 1 on both axes grow the heart evenly and bring it back to its own
        // size in each run.
        ObjectAnimator beat = ObjectAnimator.ofPropertyValuesHolder(heart,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f), PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f));
        beat.setDuration(800);
        // Repeats without end; only the dismiss listener stops it.
        beat.setRepeatCount(ValueAnimator.INFINITE);
        AlertDialog dialog = new AlertDialog.Builder(aActivity).setView(view).create();
        // Starting on show and cancelling on dismiss ties the animation to the time the dialog is
        // visible, so it does not keep running after the dialog closes.
        dialog.setOnShowListener(d -> beat.start());
        dialog.setOnDismissListener(d -> beat.cancel());
        return dialog;
    }
}
