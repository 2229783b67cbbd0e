/*
 * Binds one wish row: creation time, the wish message in a stroked typeface, and either a rounded
 * thumbnail or a placeholder tag view. Tapping the thumbnail opens a full-size viewer. A finished
 * or unfinished badge is styled from ISFINISH and then hidden, and the finish-time label and tag
 * icon stay hidden too. The adapter also stores a WishActivity that callers set and read through
 * its accessors.
 */
package com.dorvevia.loversign.controller.brokenhearted.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.showimage.ShowImageView;
import com.dorvevia.loversign.controller.wish.WishActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.WishEntity;

public class BrokenWishAdapter extends XSingleAdapter<WishEntity> {
    private WishActivity activity;

    public WishActivity getActivity() {
        return activity;
    }

    public void setActivity(WishActivity activity) {
        this.activity = activity;
    }

    public BrokenWishAdapter() {
        super(R.layout.broken_wish_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, WishEntity item) {
        // A null item returns before any view is touched, so the row keeps whatever the previously
        // bound item left in it.
        if (item == null) {
            return;
        }
        TextView finishTextView = helper.getView(R.id.finishTextView);
        ImageView tagImageView = helper.getView(R.id.tagImageView);
        TextView topImageView = helper.getView(R.id.topImageView);

        // Only "Y" counts as finished. In that branch a finish-time label is also built from
        // UPDATETIME, while the label itself stays hidden.
        if ("Y".equals(item.getISFINISH())) {
            topImageView.setText("已完成");
            topImageView.setTextColor(ContextCompat.getColor(mContext, R.color.wishcolornofinish));
            topImageView.setBackgroundResource(R.drawable.wish_finish_bg2);
            //显示完成的时间
            finishTextView.setVisibility(View.GONE);
            finishTextView.setText("完成 "+Utils.timeSwitch(item.getUPDATETIME()));
            tagImageView.setVisibility(View.GONE);
        } else {
            topImageView.setText("完成");
            topImageView.setTextColor(ContextCompat.getColor(mContext, R.color.wish_item_textcolor));
            topImageView.setBackgroundResource(R.drawable.wish_no_finish_bg2);
            tagImageView.setVisibility(View.GONE);
            finishTextView.setVisibility(View.GONE);
        }
        // The badge is hidden on every row after its text, colour and background have been set.
        topImageView.setVisibility(View.GONE);
        TextView time = helper.getView(R.id.time);
        time.setText(Utils.formatTime(item.getCREATETIME()));

        TextView title = helper.getView(R.id.title);
        title.setText(item.getMESSAGE());
        Utils.typefaceStroke(title,0.8f);
        View tagView = helper.getView(R.id.tagView);
        ImageView imageView = helper.getView(R.id.imageView);
        // A null or empty IMAGEURL shows tagView in place of the thumbnail. The two views are
        // always toggled together, so exactly one of them is visible.
        if (TextUtils.isEmpty(item.getIMAGEURL())) {
            imageView.setVisibility(View.GONE);
            tagView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.GONE);
            ImageLoad.loadImageForRounded(mContext, item.getIMAGEURL(), imageView,3);
            // A new listener is attached on each bind, so a recycled row opens the current item's
            // URL. In the no-image branch the old listener remains, but the view is GONE and
            // cannot be tapped.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowImageView.show(imageView, item.getIMAGEURL());
                }
            });
        }

    }
}
