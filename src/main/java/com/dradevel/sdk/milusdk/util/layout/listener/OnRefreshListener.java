package com.dradevel.sdk.milusdk.util.layout.listener;

import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;

/**
 * Called when the user pulls the list down to refresh it.
 */
public interface OnRefreshListener {
    /**
     * Call finishRefresh on the layout when done to hide the indicator.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
