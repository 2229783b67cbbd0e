package com.dorvevia.loversign.core.view.bubblenavigation.listener;

import android.view.View;

/**
 * A tap on one item of a BubbleNavigationConstraintView: the item and its position.
 */
public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
