/*
 * Builds a confirm dialog whose text comes from the overridable message method, so a subclass
 * changes only the wording. The positive button runs the runnable from setRunnable, and the
 * negative button only closes the dialog.
 */
package com.dorvevia.loversign.controller.location.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks whether to upload the user's position now; yes runs the given step.
 */
public class UpdateLocationMineDialog extends DialogFragment {
    /**
     * Null leaves the confirm button with nothing to do but close the dialog.
     */
    private Runnable mRunnable;

    public void setRunnable(Runnable aRunnable) {
        mRunnable = aRunnable;
    }

    /**
     * Called once, when the dialog is built in onCreateDialog.
     */
    protected String message() {
        return "上传我现在的位置？";
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle("更新位置").setMessage(message())
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mRunnable != null) mRunnable.run();
                })
                .setNegativeButton("取消", null).create();
    }
}
