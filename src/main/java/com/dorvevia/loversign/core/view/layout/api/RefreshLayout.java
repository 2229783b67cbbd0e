package com.dorvevia.loversign.core.view.layout.api;

/**
 * A pull-to-refresh container, as its listener sees it.
 */
public interface RefreshLayout {
    void setRefreshing(boolean aRefreshing);

    void finishRefresh();
}
