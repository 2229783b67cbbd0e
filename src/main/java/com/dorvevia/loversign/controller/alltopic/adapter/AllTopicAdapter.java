package com.dorvevia.loversign.controller.alltopic.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.sendposts.SendPostsActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.AllTopicData;

/**
 * The topics, each with how many posts it holds; a tap writes a post under that topic, or, with a
 * listener set (the topic picker), hands the topic to it.
 */
public class AllTopicAdapter extends XSingleAdapter<AllTopicData.AllTopicEntity> {
    public interface ITopicClick {
        void onClick(String aTopic);
    }

    private ITopicClick mClick;

    public void setOnTopicClick(ITopicClick aClick) {
        mClick = aClick;
    }

    public AllTopicAdapter() {
        super(R.layout.all_topic_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllTopicData.AllTopicEntity item) {
        helper.setText(R.id.title, "#" + item.getTOPIC() + "#");
        helper.setText(R.id.count, item.getPOSTS_COUNT() + "条动态");
        helper.itemView.setOnClickListener(v -> {
            if (mClick != null) {
                mClick.onClick(item.getTOPIC());
            } else {
                SendPostsActivity.launch(mContext, item.getTOPIC());
            }
        });
    }
}
