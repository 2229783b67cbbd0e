/*
 * A SwipeRefreshLayout in the configured colours that also implements the app's RefreshLayout, so
 * a listener of the app's own type receives this layout and can stop the spinner with
 * finishRefresh.
 */
package com.dorvevia.loversign.core.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;

/**
 * The app's pull-to-refresh container, in the app's colours (ConfigConstant.initRefreshHead).
 */
public class XNewRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    public XNewRefreshLayout(Context context) {
        this(context, null);
    }

    public XNewRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colours are read once, at construction, so ConfigConstant.refreshColors must hold
        // them before the view is made; an empty array keeps the widget's default colours.
        if (ConfigConstant.refreshColors.length > 0) setColorSchemeColors(ConfigConstant.refreshColors);
    }

    public void setOnRefreshListener(com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener aListener) {
        // An overload, not an override: it replaces the widget's listener with one that forwards
        // to aListener, passing this layout as the RefreshLayout.
        super.setOnRefreshListener(() -> aListener.onRefresh(this));
    }

    @Override
    public void finishRefresh() {
        // Stops the spinner, exactly as setRefreshing(false) does.
        setRefreshing(false);
    }
}
