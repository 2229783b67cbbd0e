/*
 * A SwipeRefreshLayout that only applies the configured colours and keeps the widget's own
 * listener type.
 */
package com.dorvevia.loversign.core.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.core.config.constant.ConfigConstant;

/**
 * The app's plain pull-to-refresh container (SwipeRefreshLayout's own listener), in its colours.
 */
public class XRefreshLayout extends SwipeRefreshLayout {

    public XRefreshLayout(Context context) {
        this(context, null);
    }

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours are read once, at construction, so later changes to refreshColors do not reach
        // an existing layout; an empty array keeps the defaults.
        if (ConfigConstant.refreshColors.length > 0) setColorSchemeColors(ConfigConstant.refreshColors);
    }
}
