package com.dorvevia.loversign.controller.wish;

/**
 * A page of the wishes screen that moves aside while the wish list (the screen's menu) shows.
 */
public interface MenuAnimation {
    void animateTOMenu();

    void revertFromMenu();

    void exitFromMenu();
}
