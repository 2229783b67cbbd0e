/*
 * The caller sets the note and the listener before showing the sheet; initView reads both when the
 * view is built, so a later setTitle does not reach the box. The confirm button passes the trimmed
 * text to the listener and does not close the sheet itself.
 */
package com.dorvevia.loversign.controller.couplesvouchers.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XListener;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;

/**
 * A sheet to write a voucher's note, opened with the note so far (setTitle); 确定 hands the text
 * to the listener.
 */
public class AlertNoteUseDialog extends BaseBottomSheetFragmentDialog {
    private XListener<String> mListener;
    /**
     * Holds the existing note text that pre-fills the box, despite its name.
     */
    private String mTitle;

    public void setListener(XListener<String> aListener) {
        mListener = aListener;
    }

    public void setTitle(String aTitle) {
        mTitle = aTitle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.alert_note_use_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        EditText editText = aView.findViewById(R.id.editText);
        editText.setText(mTitle);
        aView.findViewById(R.id.sureTextView).setOnClickListener(v -> {
            // The trimmed text may be empty, and the listener decides what that means; with no
            // listener the tap does nothing.
            if (mListener != null) mListener.onClick(editText.getText().toString().trim());
        });
    }
}
