package com.dorvevia.loversign.controller.main.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A list of choices; the chosen one's text goes to IClick.
 */
public class ChooseDialog extends DialogFragment {

    public interface IClick {
        void onClick(String msg);
    }

    private final IClick mClick;
    private final String[] mItems;

    /**
     * Made again by the fragment manager after a restart, without the caller's values and
     * listener: it closes at once.
     */
    public ChooseDialog() {
        this((IClick) null);
    }

    public ChooseDialog(IClick aClick, String... aItems) {
        mClick = aClick;
        mItems = aItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mClick == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setItems(mItems, (dialog, which) -> mClick.onClick(mItems[which]))
                .setNegativeButton("取消", null)
                .create();
    }
}
