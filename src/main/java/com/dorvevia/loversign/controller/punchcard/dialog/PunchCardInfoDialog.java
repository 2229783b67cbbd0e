/*
 * The title and message are built once, from the entity passed to setEntity before the dialog is
 * shown. After a re-creation the entity field is null, so the two strings are restored from the
 * state written in onSaveInstanceState. Both the creator and the check-in mode are judged against
 * the logged-in user's id from UserManager.
 */
package com.dorvevia.loversign.controller.punchcard.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.PunchCardEntity;

/**
 * A punch card's details: who made it and when, who checks in, and how often it was done.
 */
public class PunchCardInfoDialog extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";

    /**
     * Held only in memory and never saved, which is why the built strings are kept and saved
     * separately.
     */
    private PunchCardEntity mEntity;
    private String mTitle;
    private String mMessage;

    public void setEntity(PunchCardEntity aEntity) {
        mEntity = aEntity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mEntity != null) {
            String me = UserManager.getManager().getUser().getUSERID();
            String creator = me.equals(mEntity.getUSERID()) ? "我" : "另一半";
            // An empty MODE_TYPE means both partners check in; otherwise it holds a user id, where
            // the current user's id means only they check in and any other id means the partner.
            String who = TextUtils.isEmpty(mEntity.getMODE_TYPE()) ? "一起打卡" : me.equals(mEntity.getMODE_TYPE()) ? "自己打卡" : "另一半打卡";
            // A missing count shows as 0.
            String count = TextUtils.isEmpty(mEntity.getCOUNT_DAY()) ? "0" : mEntity.getCOUNT_DAY();
            mTitle = mEntity.getTITLE();
            mMessage = creator + " " + Utils.formatTime(mEntity.getCREATETIME()) + " 创建\n" + who + "\n已打卡" + count + "次";
        } else if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString(KEY_TITLE);
            mMessage = savedInstanceState.getString(KEY_MESSAGE);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton("知道了", null)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, mTitle);
        outState.putString(KEY_MESSAGE, mMessage);
    }
}
