package com.dorvevia.loversign.core.view.swipe;

/**
 * A tap on an item of a SwipeLayout's menu: the side it was swiped from, the item's position in
 * that menu and its id. Not yet complete: SwipeLayout does not call it until its menu comes (the
 * swipe-menu area).
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(int direction, int index, int itemId);
}
