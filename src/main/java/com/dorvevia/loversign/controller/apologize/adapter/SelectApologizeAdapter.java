/*
 * Shows each mood entity as a grid cell with its Lottie animation and title, and passes the tapped
 * entity to the listener set through setIClick.
 */
package com.dorvevia.loversign.controller.apologize.adapter;


import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.AutitudeEntity;

/**
 * A grid of moods to pick from, each with its picture and name; a tap hands the mood on.
 */
public class SelectApologizeAdapter extends XSingleAdapter<AutitudeEntity> {
    private IClick mIClick;

    public interface IClick {
        void onClick(AutitudeEntity aMoodEntity);
    }

    public SelectApologizeAdapter() {
        super(R.layout.select_autitude_item_layout);
    }

    public void setIClick(IClick aIClick) {
        mIClick = aIClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, AutitudeEntity item) {
        LottieAnimationView animationView = helper.getView(R.id.imageView);
        // The animation is loaded by the name the entity gives, as a Lottie asset.
        animationView.setAnimation(item.getAnimationName());
        helper.setText(R.id.nameTextView, item.getTitle());
        // The tap calls the listener with no null check, so setIClick has to be called before any
        // cell can be tapped.
        helper.itemView.setOnClickListener(v -> mIClick.onClick(item));
    }
}
