package com.dorvevia.loversign.controller.systemnotify.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.SystemNotifyData;

/**
 * The rows of the 系统通知 list. Not yet complete: its rows show no data until the entity carries it.
 */
public class SystemNotifyAdapter extends XSingleAdapter<SystemNotifyData.SystemNotifyEntity> {

    public SystemNotifyAdapter() {
        super(R.layout.core_item_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemNotifyData.SystemNotifyEntity item) {
    }
}
