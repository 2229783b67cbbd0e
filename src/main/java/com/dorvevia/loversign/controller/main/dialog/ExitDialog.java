/*
 * Asks the user to confirm leaving. 确定 runs the given runnable, and 取消 only closes the dialog.
 */
package com.dorvevia.loversign.controller.main.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks before leaving; the runnable runs when the user goes on.
 */
public class ExitDialog extends DialogFragment {
    /**
     * Not kept across a re-creation; while it is null, 确定 only closes the dialog.
     */
    private Runnable mRunnable;

    public void setRunnable(Runnable aRunnable) {
        mRunnable = aRunnable;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("确定离开当前页面吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    // Both buttons close the dialog, and any leaving is up to the runnable.
                    if (mRunnable != null) mRunnable.run();
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
