package com.dorvevia.loversign.controller.recyclebin.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.PhotoEntity;

/**
 * The album recycle bin's grid: each deleted photo with its tag.
 */
public class RecyclerBinAdapter extends XSingleAdapter<PhotoEntity> {

    public RecyclerBinAdapter() {
        super(R.layout.recycler_bin_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoEntity item) {
        ImageLoad.loadImageForRounded(helper.itemView.getContext(), item.getIMAGEURL(), (ImageView) helper.getView(R.id.imageView), 4);
        helper.setText(R.id.descTextView, item.DESC == null ? "" : item.DESC);
    }
}
