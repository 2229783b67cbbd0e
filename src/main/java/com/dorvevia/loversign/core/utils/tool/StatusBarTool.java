/*
 * Colours the activity's status and navigation bars and lets its content lay out underneath them.
 */
package com.dorvevia.loversign.core.utils.tool;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Colours the screen's status and navigation bars, with content drawn behind them.
 */
public class StatusBarTool {
    private final Activity mActivity;

    public StatusBarTool(Activity aActivity) {
        mActivity = aActivity;
    }

    public void setTransparentBar(int aStatusBarColor, int aNavigationBarColor) {
        // setStatusBarColor and setNavigationBarColor take effect only while the window draws the
        // system bar backgrounds.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mActivity.getWindow().setStatusBarColor(aStatusBarColor);
        mActivity.getWindow().setNavigationBarColor(aNavigationBarColor);
        // LAYOUT_FULLSCREEN places content under the status bar, and LAYOUT_STABLE keeps the
        // insets steady when the bars show or hide.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
