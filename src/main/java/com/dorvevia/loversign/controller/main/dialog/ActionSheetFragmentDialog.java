/*
 * Builds the sheet from a list of labels kept in the fragment's arguments, so the labels survive a
 * re-creation. The listener is a plain field, so a re-created sheet reports no picks until the
 * listener is set again.
 */
package com.dorvevia.loversign.controller.main.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * An action sheet: a list of actions; the picked one's position goes to the item listener.
 */
public class ActionSheetFragmentDialog extends DialogFragment {
    /**
     * Argument key under which newInstance stores the labels and onCreateDialog reads them back.
     */
    private static final String ITEMS = "items";
    private SelectSexCallbackListener mListener;

    /**
     * Use this instead of the constructor: onCreateDialog calls requireArguments, which throws
     * when no arguments were set.
     */
    public static ActionSheetFragmentDialog newInstance(ArrayList<String> aItems) {
        ActionSheetFragmentDialog dialog = new ActionSheetFragmentDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(ITEMS, aItems);
        dialog.setArguments(args);
        return dialog;
    }

    public void setItemListener(SelectSexCallbackListener aListener) {
        mListener = aListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<String> items = requireArguments().getStringArrayList(ITEMS);
        return new AlertDialog.Builder(requireContext())
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    // which is the zero-based position of the tapped label in the list passed to
                    // newInstance.
                    if (mListener != null) mListener.onClickCallback(which);
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
