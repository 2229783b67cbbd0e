/*
 * A drop-down popup with a partial shadow that lists two fixed post orderings ("推荐" and "最新"),
 * highlights the current one and reports a tap to a listener. onCreate builds a vertical list,
 * gives the adapter the current item before its data, and wires the adapter's tap callback. A tap
 * first calls the listener, then moves the highlight and dismisses the popup. The caller's arrow
 * image turns 0→180 degrees when the content is built and turns back in onDismiss. The listener is
 * called without a null check, so set it before the user can pick.
 */
package com.dorvevia.loversign.controller.main.view;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.dorvevia.loversign.controller.main.adapter.ShowPostPageSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import mrpig.qinglvqian.catandroid.R;

public class ShowSelectPopupView extends PartShadowPopupView{
    private IShowSelectClickListener iPartClickListener;
    /**
     * Returns this so the setter can be chained right after the constructor.
     */
    public ShowSelectPopupView setiPartClickListener(IShowSelectClickListener aIPartClickListener){
        iPartClickListener = aIPartClickListener;
        return this;
    }
    /**
     * Label to highlight when the popup opens.
     */
    private String currentItem;
    /**
     * Arrow owned by the caller's title bar; it may be null, in which case animateArrow does
     * nothing.
     */
    private ImageView titleTagImageView;

    public ShowSelectPopupView(Context context, String aCurrentItem, ImageView aTitleTagImageView) {
        super(context);
        titleTagImageView = aTitleTagImageView;
        currentItem = aCurrentItem;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        final ShowPostPageSelectAdapter partShadowPopupAdapter = new ShowPostPageSelectAdapter();
        recyclerView.setAdapter(partShadowPopupAdapter);
        List<String> datas = new ArrayList<>();
        datas.add("推荐");
        datas.add("最新");
        // Set before setNewData so the first bind already knows which row to mark.
        partShadowPopupAdapter.setCurrenEntity(currentItem);
        partShadowPopupAdapter.setNewData(datas);

        partShadowPopupAdapter.setiPageListener(new ShowPostPageSelectAdapter.IPageListener() {
            @Override
            public void onClick(String editLoverStoryItemEntity) {
                // The caller is told first; dismiss() then runs onDismiss, which turns the arrow
                // back.
                iPartClickListener.onClick(editLoverStoryItemEntity);
                partShadowPopupAdapter.setCurrenEntity(editLoverStoryItemEntity);
                partShadowPopupAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
        animateArrow(true);
    }
    /**
     * Rotates the arrow about its own centre (0.5, 0.5 relative to itself) in 300 ms at a constant
     * rate: true turns 0→180, false turns 180→0.
     */
    private void animateArrow(boolean shouldRotateUp) {
        if (titleTagImageView == null)return;
        if (shouldRotateUp) {
            RotateAnimation rotate = new RotateAnimation( 0, 180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(300);
            // Keeps the final angle after the animation ends; without it the arrow would snap back
            // to 0 and the up/down state would not show.
            rotate.setFillAfter(true);
            rotate.setStartOffset(0);
            titleTagImageView.startAnimation(rotate);
        } else {
            RotateAnimation rotate= new RotateAnimation(180,0,
                    RotateAnimation.RELATIVE_TO_SELF,0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            rotate.setStartOffset(0);
            titleTagImageView.startAnimation(rotate);
        }
    }
    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        animateArrow(false);
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must hold the R.id.recyclerView that onCreate looks up.
        return com.dorvevia.loversign.R.layout.show_posts_shadow_popup;
    }
    public interface IShowSelectClickListener {
        void onClick(String item);
    }
}
