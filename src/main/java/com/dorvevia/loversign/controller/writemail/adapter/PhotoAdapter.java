/*
 * Shows each string item in the rounded image view of photo_item_layout, one row per item, passing
 * it to ImageLoad with a corner value of 4.
 */
package com.dorvevia.loversign.controller.writemail.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;

/**
 * A letter's pictures, one cell each.
 */
public class PhotoAdapter extends XSingleAdapter<String> {

    public PhotoAdapter() {
        super(R.layout.photo_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoad.loadImageForRounded(mContext, item, (ImageView) helper.getView(R.id.image), 4);
    }
}
