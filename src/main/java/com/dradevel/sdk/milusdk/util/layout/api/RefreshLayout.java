package com.dradevel.sdk.milusdk.util.layout.api;

import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;

/**
 * A layout that refreshes its list on a pull down and loads the next page at the bottom.
 */
public interface RefreshLayout {

    /**
     * Called once for each pull down that starts a refresh.
     */
    void setOnRefreshListener(OnRefreshListener listener);

    /**
     * Setting a listener turns load-more on.
     */
    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * When on (the default), a fling that ends at the bottom of the list loads more too; a pull up
     * at the bottom always does.
     */
    void setEnableAutoLoadMore(boolean enabled);

    /**
     * Closes the refresh indicator and clears the no-more-data state.
     */
    void finishRefresh();

    /**
     * success reports how the refresh ended.
     */
    void finishRefresh(boolean success);

    /**
     * Called when a page has finished loading, successfully or not.
     */
    void finishLoadMore(boolean success);

    /**
     * No load-more fires again until the next finishRefresh.
     */
    void finishLoadMoreWithNoMoreData();
}
