package com.dradevel.sdk.milusdk.util.layout.listener;

import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;

/**
 * Called when the list reaches its bottom or is pulled up there, to load the next page.
 */
public interface OnLoadMoreListener {
    /**
     * May be called again before the page arrives, so ignore calls while loading.
     */
    void onLoadMore(RefreshLayout refreshLayout);
}
