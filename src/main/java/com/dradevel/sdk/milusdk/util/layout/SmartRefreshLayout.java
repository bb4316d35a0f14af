package com.dradevel.sdk.milusdk.util.layout;

import android.content.Context;
import android.support.v4.widget.ListViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;

/**
 * Pull-to-refresh and load-more around one content child, usually a list.
 * <p>
 * The pull down is SwipeRefreshLayout's. It lays its child out at its own size, so an
 * ExpandListView or MyListView that measures every row still scrolls inside this layout.
 * Load-more fires on a pull up that ends with the list at its bottom, and, with auto load-more
 * on, when a fling stops there.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    /**
     * Set in onFinishInflate; null when the layout has no child at that point.
     */
    private View mContent;
    /** Our own type: inside this class the simple name is SwipeRefreshLayout's listener. */
    private com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableAutoLoadMore = true;
    /**
     * Set by finishLoadMoreWithNoMoreData and cleared by finishRefresh. While it is set, no
     * load-more fires.
     */
    private boolean mNoMoreData;
    private final int mTouchSlop;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In px. A smaller upward move at release counts as a tap, not a pull up.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child from XML. SwipeRefreshLayout's progress circle, added before it, is later
        // brought to the front, so the child order cannot be relied on after this.
        mContent = getChildAt(getChildCount() - 1);
        if (mContent instanceof AbsListView) {
            // A fling goes on after the finger lifts; the list's scroll state tells when it stops.
            ((AbsListView) mContent).setOnScrollListener(new AbsListView.OnScrollListener() {
                // Only a fling that settles to idle counts. A drag released at the bottom is
                // handled by the pull-up check in dispatchTouchEvent.
                private int lastState = SCROLL_STATE_IDLE;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && lastState == SCROLL_STATE_FLING
                            && mEnableAutoLoadMore) {
                        loadMoreAtBottom();
                    }
                    lastState = scrollState;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Read before super handles the event, to tell whether this release is what started the
        // refresh.
        boolean wasRefreshing = isRefreshing();
        // super runs first, so on ACTION_UP isRefreshing already reflects the release.
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // getY is relative to this layout, so DOWN and UP are compared in the same
                // coordinates.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // SwipeRefreshLayout starts refreshing when a long enough pull down is released.
                // The listener is called here rather than after its spinner animation, which
                // only runs while the view is drawn.
                if (!wasRefreshing && isRefreshing() && mRefreshListener != null) {
                    mRefreshListener.onRefresh(this);
                }
                // A pull up, not a tap or a pull down.
                if (mDownY - ev.getY() > mTouchSlop) {
                    // Also fires when the list is too short to scroll, since it cannot scroll
                    // down.
                    loadMoreAtBottom();
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void loadMoreAtBottom() {
        if (mLoadMoreListener == null || mNoMoreData || mContent == null) {
            return;
        }
        // ListView.canScrollList needs API 19; ListViewCompat also works before that.
        boolean canScrollDown = mContent instanceof ListView
                ? ListViewCompat.canScrollList((ListView) mContent, 1)
                : mContent.canScrollVertically(1);
        // False once nothing is left below the visible area.
        if (!canScrollDown) {
            // This can fire again on every pull up or fling at the bottom, so the listener must
            // ignore calls while a page is loading.
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public void setOnRefreshListener(
            com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener listener) {
        // A refresh started in code with setRefreshing(true) is not reported here; only a release
        // in dispatchTouchEvent is.
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
        // A new first page may have more pages after it again.
        mNoMoreData = false;
    }

    @Override
    public void finishRefresh(boolean success) {
        // success is ignored; both outcomes close the indicator.
        finishRefresh();
    }

    /**
     * Nothing is shown while loading more, so there is nothing to close.
     */
    @Override
    public void finishLoadMore(boolean success) {
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
    }
}
