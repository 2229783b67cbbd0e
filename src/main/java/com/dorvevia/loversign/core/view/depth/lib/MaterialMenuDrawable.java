/*
 * Draws a menu icon as three stroked lines whose shape follows a progress value from 0 to 1, and
 * animates that value towards the state asked for. animateIconState records the target state at
 * once, then runs a ValueAnimator from the current progress to 0 or 1. Each frame stores the new
 * value and invalidates, so draw re-reads mProgress and bends the two outer lines towards the
 * middle. The paint's stroke width is fixed at construction from the chosen Stroke and the screen
 * density.
 */
package com.dorvevia.loversign.core.view.depth.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A menu icon that turns between three bars (BURGER) and a back arrow (ARROW), over the duration
 * it is given.
 */
public class MaterialMenuDrawable extends Drawable {
    public enum Stroke {
        THIN(2), REGULAR(3), EXTRA_THICK(4);

        /**
         * Width in dp; the constructor multiplies it by density, so REGULAR on a density-2 screen
         * gives a 6 px stroke.
         */
        final int dp;

        Stroke(int aDp) {
            dp = aDp;
        }
    }

    public enum IconState {
        BURGER, ARROW
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDuration;
    private final float mDensity;
    /** 0 for the bars, 1 for the arrow. */
    private float mProgress;
    /**
     * Set to the target as soon as an animation starts, so getIconState reports the end state
     * while the lines are still moving.
     */
    private IconState mState = IconState.BURGER;

    public MaterialMenuDrawable(Context aContext, int aColor, Stroke aStroke, int aDuration) {
        mDensity = aContext.getResources().getDisplayMetrics().density;
        mDuration = aDuration;
        mPaint.setColor(aColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(aStroke.dp * mDensity);
    }

    public IconState getIconState() {
        return mState;
    }

    public void animateIconState(IconState aState) {
        mState = aState;
        // Starting from the current mProgress rather than from 0 or 1 lets a reversed request
        // carry on from where the lines are now; asking for the state already reached animates
        // from 1 to 1 and changes nothing visible.
        ValueAnimator animator = ValueAnimator.ofFloat(mProgress, aState == IconState.ARROW ? 1f : 0f).setDuration(mDuration);
        animator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float left = b.left + b.width() * 0.2f, right = b.right - b.width() * 0.2f;
        float top = b.top + b.height() * 0.3f, middle = b.exactCenterY(), bottom = b.bottom - b.height() * 0.3f;
        // the outer bars turn about their left ends into the arrow's head
        float p = mProgress, half = left + (right - left) / 2;
        canvas.drawLine(left, middle, right, middle, mPaint);
        // On 100 × 100 bounds, left is 20, right 80, top 30, middle 50 and half 50; this line runs
        // (20,30)–(80,30) at p = 0, (20,40)–(65,30) at p = 0.5, and (20,50)–(50,30) at p = 1, the
        // upper stroke of the arrow head; the next line mirrors it below the middle.
        canvas.drawLine(left, top + (middle - top) * p, right + (half - right) * p, top, mPaint);
        canvas.drawLine(left, bottom + (middle - bottom) * p, right + (half - right) * p, bottom, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // 24 dp truncated to whole pixels, e.g. 36 at density 1.5.
        return (int) (24 * mDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (24 * mDensity);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Antialiased strokes on a transparent ground leave partly covered pixels, so the drawable
        // reports itself translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
