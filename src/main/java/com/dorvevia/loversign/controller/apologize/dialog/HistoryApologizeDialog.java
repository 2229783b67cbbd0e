package com.dorvevia.loversign.controller.apologize.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.service.entity.ApologizeEntity;

/**
 * The couple's earlier apology letters (the one shown, setId, marked); picking one hands it to
 * IListener. Not yet complete: the history list belongs to the apology area; the sheet shows only a
 * note and offers no letter.
 */
public class HistoryApologizeDialog extends BaseBottomSheetFragmentDialog {

    public interface IListener {
        void onClick(ApologizeEntity entity);
    }

    private String mId;
    private IListener mListener;

    public void setId(String aId) {
        mId = aId;
    }

    public void setListener(IListener aListener) {
        mListener = aListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_item_row;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        ((TextView) aView.findViewById(R.id.title)).setText("历史道歉信暂未开放");
    }
}
