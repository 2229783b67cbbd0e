/*
 * Builds one horizontal row in code: icon, title, a bar scaled 0 to 100, its value text, a
 * speed-up animation and a description. The views are public and final so callers fill and show
 * them directly; the row itself sets no text, image or progress.
 */
package com.dorvevia.loversign.controller.catgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvevia.loversign.core.utils.tool.Utils;

/**
 * One of a cat's growth bars: its state icon, title, bar with value, and what it means; a
 * speed-up animation shows while it grows faster.
 */
public class DialogGrowupProgressView extends LinearLayout {
    public final ImageView stateImageView;
    public final TextView titleTextView;
    public final ProgressBar progressBar;
    public final TextView progressTextView;
    public final TextView descTextView;
    public final LottieAnimationView speedupLottieAnimationView;

    public DialogGrowupProgressView(Context context) {
        this(context, null);
    }

    public DialogGrowupProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The icon and the speed-up animation share this 24 dp square.
        int icon = Utils.dp2px(context, 24);
        stateImageView = new ImageView(context);
        addView(stateImageView, new LayoutParams(icon, icon));
        titleTextView = new TextView(context);
        addView(titleTextView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Callers pass percentages, so 30 of 60 is set as 50; higher values clamp at the maximum.
        progressBar.setMax(100);
        // Width 0 with weight 1 gives the bar whatever width the other views leave.
        addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        progressTextView = new TextView(context);
        addView(progressTextView);
        speedupLottieAnimationView = new LottieAnimationView(context);
        // The animation and the description start gone and take no space until a caller makes them
        // visible.
        speedupLottieAnimationView.setVisibility(GONE);
        addView(speedupLottieAnimationView, new LayoutParams(icon, icon));
        descTextView = new TextView(context);
        descTextView.setVisibility(GONE);
        addView(descTextView);
    }
}
