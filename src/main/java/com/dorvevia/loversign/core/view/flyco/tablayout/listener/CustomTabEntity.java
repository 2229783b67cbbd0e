package com.dorvevia.loversign.core.view.flyco.tablayout.listener;

/**
 * One tab of a CommonTabLayout: its title and its icons when selected and not (0 for none).
 * Not yet complete: CommonTabLayout shows only the title until the tab icons come (the tab-bar
 * area).
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
