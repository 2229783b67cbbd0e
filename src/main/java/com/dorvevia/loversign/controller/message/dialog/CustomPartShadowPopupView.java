/*
 * Shows a drop-down list of strings beneath a title bar. The constructor takes the list, plus the
 * title TextView and arrow ImageView that the popup will update. onCreate builds a vertical
 * RecyclerView with a PartShadowPopupAdapter, applies the stored background colour, loads the list
 * and turns the arrow up; onDismiss turns it back. A tapped item's text replaces the title and is
 * then passed on to the outer listener, if one is set. The colour is read only in onCreate, so
 * setBgColor must be called before the popup is first created; the listener is read at click time.
 */
package com.dorvevia.loversign.controller.message.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.dorvevia.loversign.controller.message.adapter.PartShadowPopupAdapter;

import java.util.List;

import mrpig.qinglvqian.catandroid.R;

public class CustomPartShadowPopupView extends PartShadowPopupView {
    private List<String> list;
    private TextView titleTextView;
    private ImageView titleTagImageView;
    private static final int MAX_LEVEL = 180;
    private String bgColor = null;
    private ObjectAnimator arrowAnimator = null;
    private PartShadowPopupAdapter.IPartClickListener iPartClickListener;

    /**
     * Returns this for chaining. Expects a string Color.parseColor accepts, for example "#FFFFFF".
     * The adapter always receives it, even when null.
     */
    public CustomPartShadowPopupView setBgColor(String bgColor) {
        this.bgColor = bgColor;
        return this;
    }
    /**
     * The wrapping listener built in onCreate reads this field on each click, so it can still be
     * set or replaced after creation.
     */
    public CustomPartShadowPopupView setiPartClickListener(PartShadowPopupAdapter.IPartClickListener iPartClickListener) {
        this.iPartClickListener = iPartClickListener;
        return this;
    }

    /**
     * titleTagImageView may be null, which only skips the arrow animations. titleTextView is
     * written on every item click.
     */
    public CustomPartShadowPopupView(Context context, List<String> list, TextView titleTextView, ImageView titleTagImageView) {
        super(context);
        this.list = list;
        this.titleTagImageView = titleTagImageView;
        this.titleTextView = titleTextView;
    }

    @Override
    protected int getImplLayoutId() {
        return com.dorvevia.loversign.R.layout.custom_part_shadow_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PartShadowPopupAdapter adapter = new PartShadowPopupAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setBgColor(bgColor);
        LinearLayout thinkLayout = findViewById(com.dorvevia.loversign.R.id.linear_layout);
        // Null or empty leaves the layout's own background. A string parseColor cannot read throws
        // IllegalArgumentException, and creation fails.
        if (!TextUtils.isEmpty(bgColor)) {
            thinkLayout.setBackgroundColor(Color.parseColor(bgColor));
        }
        adapter.setNewData(list);
        adapter.setiPartClickListener(new PartShadowPopupAdapter.IPartClickListener() {
            @Override
            public void onClick(String data) {
                // The title is set first, so an outer listener that reads titleTextView already
                // sees the chosen text.
                titleTextView.setText(data);
                if (iPartClickListener != null) {
                    iPartClickListener.onClick(data);
                }
            }
        });
        animateArrow(true);
    }

    /**
     * Rotates the arrow about its centre at constant speed over 300 ms: 0 to 180 degrees when
     * true, 180 back to 0 when false. fillAfter keeps the end angle on screen, because a view
     * animation does not change the view's real rotation.
     */
    private void animateArrow(boolean shouldRotateUp) {
        if (titleTagImageView == null) {
            return;
        }

        if (shouldRotateUp) {
            RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setStartOffset(0);
            titleTagImageView.startAnimation(animation);
        } else {
            RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setStartOffset(0);
            titleTagImageView.startAnimation(animation);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Undoes the upward turn started in onCreate, so the arrow points down again once the list
        // closes.
        animateArrow(false);
    }
}
