/*
 * Binds each system notice to one row by filling three text views from the entity. The creation
 * time is passed through Utils.formatTime rather than shown raw, and rows get no click handling.
 */
package com.dorvevia.loversign.controller.systemnotify.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.SystemNotifyData;

/**
 * The rows of the 系统通知 list: title, content and time.
 */
public class SystemNotifyAdapter extends XSingleAdapter<SystemNotifyData.SystemNotifyEntity> {

    public SystemNotifyAdapter() {
        super(R.layout.system_notify_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemNotifyData.SystemNotifyEntity item) {
        helper.setText(R.id.title, item.getTITLE());
        helper.setText(R.id.contentTextView, item.getCONTENT());
        helper.setText(R.id.timeTextView, Utils.formatTime(item.getCREATETIME()));
    }
}
