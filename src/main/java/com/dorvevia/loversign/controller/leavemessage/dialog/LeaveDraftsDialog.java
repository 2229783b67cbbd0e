package com.dorvevia.loversign.controller.leavemessage.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.service.entity.LeaveDraftsEntity;

/**
 * The user's saved leave-message drafts; picking one hands it to IClick. Not yet complete: the
 * drafts list belongs to the leave-message area; the sheet shows only a note and offers no draft.
 */
public class LeaveDraftsDialog extends BaseBottomSheetFragmentDialog {

    public interface IClick {
        void onClick(LeaveDraftsEntity leaveDraftsEntity);
    }

    private IClick mIClick;

    public void setIClick(IClick aIClick) {
        mIClick = aIClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_item_row;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        ((TextView) aView.findViewById(R.id.title)).setText("草稿箱暂未开放");
    }
}
