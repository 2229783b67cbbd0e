package com.dorvevia.loversign.controller.imchat.jgutils.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The sticker packs of the chat's menu. Not yet complete: no sticker service is here, so it says
 * there are none.
 */
public class ExpressionPackageDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle("表情包").setMessage("暂无表情包")
                .setPositiveButton("知道啦", null).create();
    }
}
