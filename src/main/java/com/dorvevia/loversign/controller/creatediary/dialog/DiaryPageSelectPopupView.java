/*
 * Drops down a partly shadowed list of diary entries below a title, with the entry being edited
 * passed to the adapter, and lets the user jump to another entry. Picking a row writes that
 * entry's creation date into the caller's title TextView as a Chinese month and day, forwards the
 * entry to the optional listener, then dismisses the popup. The caller's arrow ImageView turns
 * half a turn when the content is created and turns back on dismiss, so its direction shows
 * whether the list is open.
 */
package com.dorvevia.loversign.controller.creatediary.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.dorvevia.loversign.controller.creatediary.adapter.DiaryPageSelectAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.DiaryEntity;

import java.util.List;

import mrpig.qinglvqian.catandroid.R;

public class DiaryPageSelectPopupView extends PartShadowPopupView {
    /**
     * The entry currently open, passed to the adapter through setCurrenEntity.
     */
    private  DiaryEntity editLoverStoryItemEntity;
    private List<DiaryEntity> list;
    private ImageView titleTagImageView;
    private TextView titleTextView;
    private DiaryPageSelectAdapter.IPageListener iPartClickListener;
    /**
     * Returns this so the call can be chained onto the constructor; if no listener is set, a
     * selection still updates the title and dismisses.
     */
    public DiaryPageSelectPopupView setiPartClickListener(DiaryPageSelectAdapter.IPageListener iPartClickListener) {
        this.iPartClickListener = iPartClickListener;
        return this;
    }
    /**
     * The title and arrow views belong to the caller's screen; the popup writes into them instead
     * of owning its own header.
     */
    public DiaryPageSelectPopupView(Context context,List<DiaryEntity> list, DiaryEntity aEditLoverStoryItemEntity,TextView titleTextView,ImageView aTitleTagImageView) {
        super(context);
        this.list = list;
        this.titleTagImageView = aTitleTagImageView;
        this.titleTextView = titleTextView;
        this.editLoverStoryItemEntity = aEditLoverStoryItemEntity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DiaryPageSelectAdapter adapter = new DiaryPageSelectAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setCurrenEntity(editLoverStoryItemEntity);
        adapter.setiPageListener(new DiaryPageSelectAdapter.IPageListener() {
            @Override
            public void onClick(DiaryEntity aEditLoverStoryItemEntity) {
                // The title is updated before the listener runs, so the listener already sees the
                // new title in place.
                titleTextView.setText(Utils.switchMonthAndDayByChinese(aEditLoverStoryItemEntity.getCREATETIME()));
                if(iPartClickListener != null){
                    iPartClickListener.onClick(aEditLoverStoryItemEntity);
                }
                dismiss();
            }
        });
        // Starts the opening turn here; onDismiss runs the reverse turn.
        animateArrow(true);
    }
    private ObjectAnimator arrowAnimator = null;
    private static final int MAX_LEVEL = 180;
    private void animateArrow(boolean isExpanding) {
        // If no arrow view was passed in, opening and closing skip the animation.
        if (titleTagImageView == null) return;

        if (isExpanding) {
            // Rotates about the view's centre, since both pivots are half of the view's own size.
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0f, 180f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(300);
            // setFillAfter keeps the arrow at 180 degrees after the 300 ms run instead of snapping
            // back to its start angle.
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setStartOffset(0);

            titleTagImageView.startAnimation(rotateAnimation);
        } else {
            // Mirrors the opening turn, from 180 back to 0, so after a full open and close the
            // arrow rests where it began.
            RotateAnimation rotateAnimation = new RotateAnimation(
                    180f, 0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setStartOffset(0);

            titleTagImageView.startAnimation(rotateAnimation);

        }
    }
    @Override
    protected void onShow() {
        super.onShow();
    }
    @Override
    protected void onDismiss() {
        super.onDismiss();
        // The base dismissal runs first, then the arrow turns back.
        animateArrow(false);
    }

    @Override
    protected int getImplLayoutId() {
        return com.dorvevia.loversign.R.layout.custom_part_shadow_popup; //自定义布局
    }
}
