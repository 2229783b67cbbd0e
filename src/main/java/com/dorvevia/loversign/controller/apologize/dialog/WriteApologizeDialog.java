package com.dorvevia.loversign.controller.apologize.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;

/**
 * The partner's answer to an apology letter (setID). Not yet complete: no file names the answer's
 * request, and the card's menu that opens this sheet stays hidden; it shows only a note.
 */
public class WriteApologizeDialog extends BaseBottomSheetFragmentDialog {
    private String mId;

    public void setID(String aId) {
        mId = aId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_item_row;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        ((TextView) aView.findViewById(R.id.title)).setText("回复道歉信暂未开放");
    }
}
