package com.dorvevia.loversign.controller.help.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;

/**
 * The pictures sent with a feedback, by URL.
 */
public class FeedbackShowPhotoAdapter extends XSingleAdapter<String> {

    public FeedbackShowPhotoAdapter() {
        super(R.layout.feedback_show_photo_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoad.loadImageForRoundedCorners(mContext, item, helper.getView(R.id.imageView), 6);
    }
}
