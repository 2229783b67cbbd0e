package com.dorvevia.loversign.core.view.flyco.tablayout.listener;

/**
 * Taps on a CommonTabLayout's tabs: onTabSelect for another tab, onTabReselect for the current one.
 * Not yet complete: it is part of CommonTabLayout, whose icons and indicator still belong to the
 * tab-bar area.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
