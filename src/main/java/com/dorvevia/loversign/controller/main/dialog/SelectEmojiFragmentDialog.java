package com.dorvevia.loversign.controller.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;

/**
 * The emoji panel of an editor; picked emoji go into the given EditText. Not yet complete: the
 * emoji grid belongs to the emoji area; the sheet shows only a note and inserts nothing.
 */
public class SelectEmojiFragmentDialog extends BaseBottomSheetFragmentDialog {
    private EditText mEditText;

    public void setEditText(EditText aEditText) {
        mEditText = aEditText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_item_row;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        ((TextView) aView.findViewById(R.id.title)).setText("表情暂未开放");
    }
}
