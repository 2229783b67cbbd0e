/*
 * Fills one plain text row per third-party account entity, joining its title and account with a
 * full-width colon.
 */
package com.dorvevia.loversign.controller.about.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.ThirdPartyModel;

/**
 * The rows of the 官方账号 list: where, and the account's name there.
 */
public class ThirdPartyAdapter extends XSingleAdapter<ThirdPartyModel.ThirdPartyEntity> {

    public ThirdPartyAdapter() {
        super(R.layout.core_item_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdPartyModel.ThirdPartyEntity item) {
        // A title T and account A show as "T：A"; a null field prints as "null" through string
        // concatenation.
        helper.setText(R.id.title, item.getTITLE() + "：" + item.getACCOUNT());
    }
}
