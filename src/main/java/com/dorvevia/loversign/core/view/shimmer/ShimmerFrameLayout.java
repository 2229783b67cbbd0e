/*
 * Pulses the whole frame's alpha from 1 down to 0.6 and back every 1.5 s, repeating until stopped.
 * startShimmer and stopShimmer share the one animator field, so its being non-null marks a running
 * shimmer.
 */
package com.dorvevia.loversign.core.view.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content glimmers (fades softly in and out) while the shimmer runs.
 */
public class ShimmerFrameLayout extends FrameLayout {
    private ObjectAnimator mAnimator;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        // A second start while running is ignored, so animators never stack on the same property.
        if (mAnimator != null) return;
        mAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f, 1f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    public void stopShimmer() {
        if (mAnimator == null) return;
        mAnimator.cancel();
        mAnimator = null;
        // cancel leaves alpha wherever the pulse stopped (say 0.8), so it is put back to fully
        // opaque.
        setAlpha(1f);
    }
}
