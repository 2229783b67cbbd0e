/*
 * Binds each saved leave-message draft to a row showing its text and its creation time, formatted
 * by Utils.formatTime; it keeps no state of its own and sets no click handlers.
 */
package com.dorvevia.loversign.controller.leavemessage.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.LeaveDraftsEntity;

public class LeaveDraftsAdapter extends XSingleAdapter<LeaveDraftsEntity> {

    public LeaveDraftsAdapter() {
        super(R.layout.leave_drafts_item_layout);
    }

    /**
     * Both text fields are overwritten on every bind, so recycled rows never keep old values.
     */
    @Override
    protected void convert(BaseViewHolder helper, LeaveDraftsEntity item) {
        TextView messageTextView=helper.getView(R.id.messageTextView);
        messageTextView.setText(item.getMessage());
        TextView timeTextView=helper.getView(R.id.timeTextView);
        timeTextView.setText(Utils.formatTime(item.getCreateTime()));
    }
}
