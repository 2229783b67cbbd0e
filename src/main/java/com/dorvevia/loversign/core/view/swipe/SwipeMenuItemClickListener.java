package com.dorvevia.loversign.core.view.swipe;

/**
 * A tap on an item of a SwipeLayout's menu: the side it was swiped from, the item's position in
 * that menu and its id.
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(int direction, int index, int itemId);
}
