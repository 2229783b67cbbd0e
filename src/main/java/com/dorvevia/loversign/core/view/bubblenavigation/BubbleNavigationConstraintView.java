package com.dorvevia.loversign.core.view.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvevia.loversign.core.view.bubblenavigation.listener.BubbleNavigationChangeListener;

/**
 * A row of navigation items (its children): the active one is selected (its background and text
 * colours show that through their states); a tap makes an item active and tells the listener.
 */
public class BubbleNavigationConstraintView extends LinearLayout {
    private BubbleNavigationChangeListener mListener;

    public BubbleNavigationConstraintView(Context context) {
        this(context, null);
    }

    public BubbleNavigationConstraintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> {
                setCurrentActiveItem(position);
                if (mListener != null) mListener.onNavigationChanged(v, position);
            });
        }
        setCurrentActiveItem(0);
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener aListener) {
        mListener = aListener;
    }

    public void setCurrentActiveItem(int aPosition) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == aPosition);
        }
    }
}
