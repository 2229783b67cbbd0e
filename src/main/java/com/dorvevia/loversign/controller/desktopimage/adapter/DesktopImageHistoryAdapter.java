package com.dorvevia.loversign.controller.desktopimage.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.DesktopImageModel;

/**
 * The desktop images sent to the partner, one row each. Not yet complete: its rows show no data
 * until the entity carries it (the desktop-image area).
 */
public class DesktopImageHistoryAdapter extends XSingleAdapter<DesktopImageModel.DesktopImageEntity> {

    public DesktopImageHistoryAdapter() {
        super(R.layout.core_item_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, DesktopImageModel.DesktopImageEntity item) {
    }
}
