/*
 * Binds each stamp cell with its image, a count label and a "new" badge, and forwards taps to an
 * optional IOnClick set by the owning screen. Owners set the callback before data arrives, so
 * every cell bound afterwards routes taps to it.
 */
package com.dorvevia.loversign.controller.collectingstamps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.label.LabelView;
import com.dorvevia.loversign.service.entity.CollectingStampsEntity;

public class CollectingStampsAdapter extends XSingleAdapter<CollectingStampsEntity> {

    private IOnClick mIOnClick;
    public CollectingStampsAdapter() {
        super(R.layout.collecting_stamps_item_layout);
    }

    public IOnClick getIOnClick() {
        return mIOnClick;
    }

    public void setIOnClick(IOnClick aIOnClick) {
        mIOnClick = aIOnClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectingStampsEntity item) {
        ImageView stamps = helper.getView(R.id.stamps);
        ImageLoad.loadShowImageAnimation(mContext,item.getIMAGEURL(),stamps);
        TextView number = helper.getView(R.id.number);
        number.setText(item.getCOUNT()+"张");
        Utils.typefaceOtf(number);
        // The listener is attached again on each bind, so a recycled view reports the item it
        // currently shows, not the one it first held.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no callback has been set.
                if(mIOnClick != null) {

                    mIOnClick.onClick(item);
                }

            }
        });
        LabelView labelView = helper.getView(R.id.label);
        // The badge shows only when IS_NEW is exactly "Y"; any other value, null included, hides
        // it.
        if("Y".equals(item.getIS_NEW())){
            labelView.setVisibility(View.VISIBLE);
        }else {
            labelView.setVisibility(View.GONE);
        }


    }

    /**
     * The owning screen implements this to react to a tapped stamp.
     */
    public interface IOnClick{
        void onClick(CollectingStampsEntity aCollectingStampsEntity);
    }
}
