package com.dorvevia.loversign.controller.main.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells the user that private mode (hiding their online state) is on. Not yet complete: turning
 * private mode off belongs to the settings area.
 */
public class CloseDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("隐身模式")
                .setMessage("隐身模式开启中，另一半看不到你的在线状态")
                .setPositiveButton("知道了", null)
                .create();
    }
}
