package com.dorvevia.loversign.controller.imchat.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Sticker search of the chat's emoji panel. Not yet complete: no sticker service is here, so every
 * search finds none.
 */
public class SearchExpressionPackageFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle("搜索表情包").setMessage("暂无表情包")
                .setPositiveButton("知道啦", null).create();
    }
}
