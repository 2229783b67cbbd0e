package com.dorvevia.loversign.core.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A list row that is meant to slide aside to show a menu of items (SwipeMenuItemClickListener
 * hears their taps); its content and taps on it work as in a FrameLayout. Not yet complete: the
 * swipe gesture and its menu belong to the swipe-menu area; nothing slides and the listener is
 * kept but never called.
 */
public class SwipeLayout extends FrameLayout {
    private boolean mCanFullSwipeFromLeft = true;
    private SwipeMenuItemClickListener mOnSwipeItemClickListener;

    public SwipeLayout(Context aContext) {
        super(aContext);
    }

    public SwipeLayout(Context aContext, AttributeSet aAttributeSet) {
        super(aContext, aAttributeSet);
    }

    /**
     * Whether a full swipe from the left runs the menu's first item at once.
     */
    public void setCanFullSwipeFromLeft(boolean aCanFullSwipeFromLeft) {
        mCanFullSwipeFromLeft = aCanFullSwipeFromLeft;
    }

    public void setOnSwipeItemClickListener(SwipeMenuItemClickListener aListener) {
        mOnSwipeItemClickListener = aListener;
    }
}
