package com.dorvevia.loversign.controller.vipcenter.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.VipCenterEntity;

/**
 * The VIP benefits of the VIP center, one row each with its title. Not yet complete: the benefit's
 * icon and description belong to the VIP area; a row shows the title only.
 */
public class VipCenterAdapter extends XSingleAdapter<VipCenterEntity.VipDescEntity> {

    public VipCenterAdapter() {
        super(R.layout.core_item_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCenterEntity.VipDescEntity item) {
        helper.setText(R.id.title, item.getVIP_TITLE());
    }
}
