package com.dorvevia.loversign.controller.sendposts;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.MapLocationData;

/**
 * Places near the user to attach to a post; a tap chooses one, a tap on the chosen one clears it
 * (the listener then gets null); the screen marks its choice with setSelectId.
 */
public class PostsLocationAdapter extends XSingleAdapter<MapLocationData.MapLocationEntity> {

    public interface IClickListener {
        void onClick(MapLocationData.MapLocationEntity item);
    }

    private IClickListener mListener;
    private String mSelectId;

    public PostsLocationAdapter() {
        super(R.layout.core_item_row);
    }

    public void setIClickListener(IClickListener aListener) {
        mListener = aListener;
    }

    public void setSelectId(String aId) {
        mSelectId = aId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MapLocationData.MapLocationEntity item) {
        helper.setText(R.id.title, item.getTitle());
        boolean selected = item.getId() != null && item.getId().equals(mSelectId);
        helper.itemView.setSelected(selected);
        helper.itemView.setOnClickListener(v -> {
            if (mListener != null) mListener.onClick(selected ? null : item);
        });
    }
}
