package com.dorvevia.loversign.controller.stampshop.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.CollectingStampsEntity;

/**
 * The stamps of one shop series in a row: each one's picture, name and delivery time; a tap runs
 * the runnable the row hands in.
 */
public class StampsImageAdapter extends XSingleAdapter<CollectingStampsEntity> {
    private Runnable mRunnable;

    public StampsImageAdapter() {
        super(R.layout.stamps_image_item_layout);
    }

    public void setRunnable(Runnable aRunnable) {
        mRunnable = aRunnable;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectingStampsEntity item) {
        ImageLoad.loadShowImageAnimation(mContext, item.getIMAGEURL(), (ImageView) helper.getView(R.id.stamps));
        helper.setText(R.id.title, item.getTITLE());
        helper.setText(R.id.howtimeTextView, item.getHOWTIME() + "小时达");
        helper.itemView.setOnClickListener(v -> {
            if (mRunnable != null) mRunnable.run();
        });
    }
}
