/*
 * Binds each VIP benefit to one row of vip_desc_item_layout, filling in its title, its description
 * and an icon with rounded corners.
 */
package com.dorvevia.loversign.controller.vipcenter.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.VipCenterEntity;

/**
 * The VIP benefits of the VIP center: each one's icon, title and description.
 */
public class VipCenterAdapter extends XSingleAdapter<VipCenterEntity.VipDescEntity> {

    public VipCenterAdapter() {
        super(R.layout.vip_desc_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCenterEntity.VipDescEntity item) {
        helper.setText(R.id.title, item.getVIP_TITLE());
        helper.setText(R.id.desc, item.getVIP_DESC());
        // The icon address goes to ImageLoad with a rounding of 6 and loads into this row's own
        // image view.
        ImageLoad.loadImageForRoundedCorners(mContext, item.getICON_IMAGEURL(), helper.getView(R.id.iconImageView), 6);
    }
}
