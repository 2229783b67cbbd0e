package com.dorvevia.loversign.controller.postoffice.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.PostsOfficeEntity;

/**
 * One letter of the post office: its stamp, who sent it (received) or whom it goes to (sent), and
 * when it arrived or is to arrive.
 */
public class PostOfficeAdapter extends XSingleAdapter<PostsOfficeEntity> {
    private final boolean mReceived;

    public PostOfficeAdapter(boolean aReceived) {
        super(R.layout.post_office_item_layout);
        mReceived = aReceived;
    }

    @Override
    protected void convert(BaseViewHolder helper, PostsOfficeEntity item) {
        ImageView stamp = helper.getView(R.id.stamps);
        if (item.getSTAMP_IMAGEURL() == null) stamp.setImageResource(R.drawable.commonality_stamp_icon);
        else ImageLoad.loadShowImageAnimation(mContext, item.getSTAMP_IMAGEURL(), stamp);
        helper.setText(R.id.title, mReceived ? "来自 " + item.getSEND_NICKNAME() : "寄给 " + item.getRECEIVE_NICKNAME());
        helper.setText(R.id.timeTextView, "Y".equals(item.getIS_ARRIVE()) ? item.getARRIVETIME() + " 已送达" : "预计 " + item.getARRIVETIME() + " 送达");
    }
}
