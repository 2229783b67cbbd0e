package com.dorvevia.loversign.core.view.layout.listener;

import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;

/**
 * Called when the user pulls a RefreshLayout down.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
