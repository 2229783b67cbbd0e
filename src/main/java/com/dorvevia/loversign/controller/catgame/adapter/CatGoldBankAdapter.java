package com.dorvevia.loversign.controller.catgame.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;

/**
 * Rows of the cat's gold bank, one line of text each. Not yet complete: CatFriendActivity only
 * declares it, no present file hands it rows and no entity describes a gold bank entry, so its
 * rows are plain strings.
 */
public class CatGoldBankAdapter extends XSingleAdapter<String> {

    public CatGoldBankAdapter() {
        super(R.layout.cat_core_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.catCoreItemTitle, item);
    }
}
