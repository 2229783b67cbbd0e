/*
 * Binds each list entity of a past relationship to a card row with its title, its creator's
 * nickname and round avatar.
 */
package com.dorvevia.loversign.controller.brokenhearted.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.MineInventoryData;

/**
 * The lists of a past relationship: each list's title and who made it.
 */
public class BrokenInventoryAdapter extends XSingleAdapter<MineInventoryData.MineInventoryEntity> {
    public BrokenInventoryAdapter() {
        super(R.layout.core_item_inventory_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineInventoryData.MineInventoryEntity item) {
        helper.setText(R.id.title, item.getTITLE());
        helper.setText(R.id.nickname, item.getNICKNAME());
        // The avatar path comes from the entity, so each card shows whoever made that list.
        ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), helper.getView(R.id.userImageView));
    }
}
