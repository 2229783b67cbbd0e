/*
 * Lists wishes in a single layout and highlights the one whose ID matches selectId with a tag, a
 * colour and an image background. Clicking a row makes it the selected one, redraws the list so
 * only that row is highlighted, and then passes the entity to the listener. The activity reference
 * is only stored and returned.
 */
package com.dorvevia.loversign.controller.wish.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.wish.WishActivity;
import com.dorvevia.loversign.core.base.adapter.XListener;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.WishEntity;

public class WishNewAdapter extends XSingleAdapter<WishEntity> {

    public WishNewAdapter() {
        super(R.layout.wish_new_item_layout);
    }

    private WishActivity activity;


    /**
     * ID of the highlighted wish. While it is null, or matches no row, no row is highlighted.
     */
    private String selectId;

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    private XListener<WishEntity> mListener;

    public void setListener(XListener<WishEntity> listener) {
        mListener = listener;
        // Redraws the list so rows that are already bound get a click handler that uses the new
        // listener.
        notifyDataSetChanged();
    }

    public WishActivity getActivity() {
        return activity;
    }

    public void setActivity(WishActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, WishEntity item) {
        if (item == null)return;
        TextView titleView = helper.getView(R.id.title);
        titleView.setText(item.getMESSAGE());
        Utils.typefaceStroke(titleView,0.5f);

        View tagView = helper.getView(R.id.tagView);
        ImageView imageView = helper.getView(R.id.imageView);

        // Each row's entity needs a non-null ID, since the comparison is made on it. Both branches
        // reset the tag, colour and background, so recycled rows never keep a stale highlight.
        if (item.getID().equals(selectId)){
            tagView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor("#C6AB7D"));
            imageView.setBackgroundResource(R.drawable.wish_new_item_image_bg);
        }else {
            tagView.setVisibility(View.INVISIBLE);
            titleView.setTextColor(Color.parseColor("#000000"));
            imageView.setBackground(null);
        }

        if (TextUtils.isEmpty(item.getIMAGEURL())){
            imageView.setVisibility(View.GONE);
        }else {
            ImageLoad.loadImageForRounded(mContext,item.getIMAGEURL(),imageView, 4);
            imageView.setVisibility(View.VISIBLE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated and the list redrawn before the listener runs, so the
                // listener sees the new selection already applied.
                selectId = item.getID();
                notifyDataSetChanged();
                if (mListener != null){
                    mListener.onClick(item);
                }
            }
        });
    }
}
