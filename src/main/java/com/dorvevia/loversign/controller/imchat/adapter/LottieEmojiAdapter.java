/*
 * Binds each ImLottieModel to a list item that plays the model's Lottie file and forwards taps to
 * an optional click callback. The callback field is read at tap time, so setIClick works before or
 * after items are bound, and with no callback set, taps do nothing.
 */
package com.dorvevia.loversign.controller.imchat.adapter;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.ImLottieModel;

public class LottieEmojiAdapter extends XSingleAdapter<ImLottieModel> {

    private IClick mIClick ;

    public LottieEmojiAdapter() {
        super(R.layout.im_lottie_emoji_item_layout);
    }

    public IClick getIClick() {
        return mIClick;
    }

    public void setIClick(IClick aIClick) {
        mIClick = aIClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImLottieModel item) {
        LottieAnimationView view = helper.getView(R.id.lottieAnimationView);
        view.setVisibility(View.VISIBLE);
        view.setAnimation(item.getLottiePath());
        // Shows the animation held at its midpoint instead of its first frame.
        view.setProgress(0.5f);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIClick!=null) mIClick.onClick(item);
            }
        });
    }


    public interface IClick{
        void onClick(ImLottieModel aModel);
    }
}
