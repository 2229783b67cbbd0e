package com.dorvevia.loversign.core.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A list row that slides aside to show a menu. Its first child is the row's content; a second
 * child, when there is one, is the menu on the right, each of its children one item. Swiping the
 * content left past half the menu's width opens it (less closes it again); a tap on an item tells
 * the SwipeMenuItemClickListener (DIRECTION_RIGHT, the item's position, its id) and closes the
 * menu. Taps on the closed row work as in a FrameLayout.
 */
public class SwipeLayout extends FrameLayout {
    /** The side of the menu that SwipeLayout has: on the right, opened by swiping left. */
    public static final int DIRECTION_RIGHT = 1;

    private boolean mCanFullSwipeFromLeft = true;
    private SwipeMenuItemClickListener mOnSwipeItemClickListener;
    private View mContent;
    private ViewGroup mMenu;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private boolean mDragging;

    public SwipeLayout(Context aContext) {
        this(aContext, null);
    }

    public SwipeLayout(Context aContext, AttributeSet aAttributeSet) {
        super(aContext, aAttributeSet);
        mTouchSlop = ViewConfiguration.get(aContext).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2 || !(getChildAt(1) instanceof ViewGroup)) return;
        mContent = getChildAt(0);
        mMenu = (ViewGroup) getChildAt(1);
        // the menu lies under the content, hidden until the content moves aside
        removeView(mMenu);
        addView(mMenu, 0);
        mMenu.setVisibility(INVISIBLE);
        for (int i = 0; i < mMenu.getChildCount(); i++) {
            final int index = i;
            mMenu.getChildAt(i).setOnClickListener(v -> {
                close();
                if (mOnSwipeItemClickListener != null) mOnSwipeItemClickListener.onItemClick(DIRECTION_RIGHT, index, v.getId());
            });
        }
    }

    /**
     * Whether a full swipe from the left runs the menu's first item at once (this row has no menu
     * on the left, so nothing swipes from there).
     */
    public void setCanFullSwipeFromLeft(boolean aCanFullSwipeFromLeft) {
        mCanFullSwipeFromLeft = aCanFullSwipeFromLeft;
    }

    public void setOnSwipeItemClickListener(SwipeMenuItemClickListener aListener) {
        mOnSwipeItemClickListener = aListener;
    }

    public boolean isMenuOpen() {
        return mContent != null && mContent.getTranslationX() < 0;
    }

    public void close() {
        if (mContent == null) return;
        mContent.setTranslationX(0);
        mMenu.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent aEvent) {
        if (mContent == null) return super.onInterceptTouchEvent(aEvent);
        switch (aEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = aEvent.getX();
                mDownY = aEvent.getY();
                mStartTranslation = mContent.getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = aEvent.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(aEvent.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging || super.onInterceptTouchEvent(aEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent aEvent) {
        if (mContent == null) return super.onTouchEvent(aEvent);
        switch (aEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(aEvent);
                mDownX = aEvent.getX();
                mDownY = aEvent.getY();
                mStartTranslation = mContent.getTranslationX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = aEvent.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(aEvent.getY() - mDownY)) {
                    mDragging = true;
                    cancelPress(aEvent);
                }
                if (mDragging) {
                    float translation = Math.max(-mMenu.getWidth(), Math.min(0, mStartTranslation + dx));
                    mContent.setTranslationX(translation);
                    mMenu.setVisibility(translation < 0 ? VISIBLE : INVISIBLE);
                    return true;
                }
                return super.onTouchEvent(aEvent);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mContent.getTranslationX() < -mMenu.getWidth() / 2f) {
                        mContent.setTranslationX(-mMenu.getWidth());
                        mMenu.setVisibility(VISIBLE);
                    } else {
                        close();
                    }
                    return true;
                }
                // a tap on the open row closes its menu
                if (isMenuOpen()) {
                    close();
                    return true;
                }
                return super.onTouchEvent(aEvent);
            default:
                return super.onTouchEvent(aEvent);
        }
    }

    private void cancelPress(MotionEvent aEvent) {
        MotionEvent cancel = MotionEvent.obtain(aEvent);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
