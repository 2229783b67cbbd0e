/*
 * A fragment dialog built from an AlertDialog whose icon, title and message come from chained
 * setters called before it is shown. The button has no listener of its own, so tapping it only
 * dismisses the dialog.
 */
package com.dorvevia.loversign.controller.setting.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A notice with a picture, a title and a text, closed with 知道了.
 */
public class DiaryPrivacyDialog extends DialogFragment {
    private String mTitle;
    private String mDesc;
    /**
     * A drawable resource id passed to setIcon; if it is left at 0, no icon is set.
     */
    private int mDrawable;

    public DiaryPrivacyDialog setTitle(String aTitle) {
        mTitle = aTitle;
        return this;
    }

    public DiaryPrivacyDialog setDesc(String aDesc) {
        mDesc = aDesc;
        return this;
    }

    public DiaryPrivacyDialog setDrawable(int aDrawable) {
        mDrawable = aDrawable;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setIcon(mDrawable)
                .setTitle(mTitle)
                .setMessage(mDesc)
                .setPositiveButton("知道了", null)
                .create();
    }
}
