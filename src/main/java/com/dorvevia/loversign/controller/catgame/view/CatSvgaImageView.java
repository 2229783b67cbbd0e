/*
 * Tells a tap from a drag on the cat's animation. A down records the start point. Moves beyond the
 * system touch slop switch to dragging and report each move. The up then either ends the drag or
 * counts as a click. Without a listener the view keeps the default touch handling.
 */
package com.dorvevia.loversign.controller.catgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * A cat's animation that hears the user: a tap, or a drag (each move, then its end).
 */
public class CatSvgaImageView extends SVGAImageView {

    public interface OnListener {
        void onClick();

        void onScrolling(MotionEvent event);

        void onScrollEnd();
    }

    private OnListener mListener;
    /**
     * Where the gesture began; the distance from here decides when it becomes a drag.
     */
    private float mDownX, mDownY;
    /**
     * Set by the first move past the slop and kept until the next down, so later small moves still
     * report.
     */
    private boolean mScrolling;

    public CatSvgaImageView(Context context) {
        super(context);
    }

    public CatSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnListener aListener) {
        mListener = aListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mScrolling = false;
                // Returning true on down claims the gesture, so the view receives the following
                // moves and the up.
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // With a slop of 16 px, a move 10,12 px from the start (about 15.6) stays a tap,
                // while 12,12 (about 17) begins the drag.
                if (mScrolling || Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mScrolling = true;
                    mListener.onScrolling(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mScrolling) mListener.onScrollEnd();
                else performClick();
                return true;
            // A cancelled drag still ends, so the listener can settle the cat; a cancelled tap
            // does nothing.
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) mListener.onScrollEnd();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // onClick fires both on a tap and on a programmatic performClick, after the view's own
        // click handling.
        if (mListener != null) mListener.onClick();
        return true;
    }
}
