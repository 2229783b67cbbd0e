/*
 * Binds the rows of the attitude picker: each row loads the Lottie asset named by its entity,
 * hides the selection marker and shows the title. A tap on any row hands that row's entity to the
 * IClick set through setIClick; with no listener set, taps do nothing. LeaveMessageAdapter
 * supplies an IClick of this type to SelectAttitudeDialog.
 */
package com.dorvevia.loversign.controller.leavemessage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.AutitudeEntity;

public class SelectAutitudeAdapter extends XSingleAdapter<AutitudeEntity> {
    /**
     * Receives the tapped entity.
     */
    public interface IClick {
        void onClick(AutitudeEntity aMoodEntity);
    }

    public IClick getIClick() {
        return mIClick;
    }

    public void setIClick(IClick aIClick) {
        mIClick = aIClick;
    }

    /**
     * May stay null; convert checks it before every call.
     */
    private IClick mIClick;

    public SelectAutitudeAdapter() {
        super(R.layout.autitude_select_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AutitudeEntity item) {
        LottieAnimationView lottieAnimationView = helper.getView(R.id.image);
        // The entity's animation name is used directly as the asset path, such as those built in
        // LeaveMessageAdapter.showBubbleAction.
        lottieAnimationView.setAnimation(item.getAnimationName());
        // The selection marker is hidden on every row, so no row appears preselected.
        helper.<ImageView>getView(R.id.select_image).setVisibility(View.GONE);
        ((TextView) helper.getView(R.id.title)).setText(item.getTitle());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives
                // clicks.
                if (mIClick != null) {
                    mIClick.onClick(item);
                }
            }
        });
    }
}
