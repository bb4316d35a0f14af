/*
 * Shows a paged list of game activities with pull-to-refresh and load-more. initView registers the
 * refresh listeners, creates the Pagination at page 1 and requests that page, and the presenter
 * answers through getGameActivityListSuccess or getGameActivityListFail. Page is shared by every
 * request: refresh resets it to 1, load-more increments it, and a failure on a later page steps it
 * back. Each successful page is appended to the adapter, which page 1 empties first, and the
 * latest non-empty response is kept so load-more can decide whether more pages remain. Tapping a
 * row opens a web view for that activity's id.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.adapter.GameActivityAdapter;
import com.dradevel.sdk.milusdk.bean.GetGameActivityListInfo;
import com.dradevel.sdk.milusdk.net.AppConstant;
import com.dradevel.sdk.milusdk.net.BasesFragment;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.AdWebViewActivity;
import com.dradevel.sdk.milusdk.ui.activity.contract.NewActContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.NewActPresenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;
import com.dradevel.sdk.milusdk.widget.ExpandListView;

/**
 * 游戏活动
 */
public class VoucherListFragment extends BasesFragment<NewActPresenter> implements NewActContract.View, AdapterView.OnItemClickListener, View.OnClickListener {

    ExpandListView newListView;
    GameActivityAdapter gameActivityAdapter;
    /**
     * Starts as an empty object and is replaced only by a non-empty response; load-more reads its
     * pagination.
     */
    GetGameActivityListInfo getGameActivityListInfos = new GetGameActivityListInfo();
    LinearLayout noDataView;
    /**
     * Shared request state whose page field is the page most recently requested.
     */
    Pagination Page;
    private View view;
    private RefreshLayout mRefreshLayout;

    public static VoucherListFragment newInstance(Intent intent) {
        return new VoucherListFragment();
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_activity"), null, false);
        } catch (Exception e) {

        }
        return view;
    }

    @Override
    protected void initView() {
        mRefreshLayout = (RefreshLayout) view.findViewById(ResourceUtil.getId(mContext,"refreshLayout"));
        newListView = view.findViewById(ResourceUtil.getId(mContext, "newListView"));
        noDataView = view.findViewById(ResourceUtil.getId(mContext, "no_data_view"));
        noDataView.setOnClickListener(this);
        newListView.setOnItemClickListener(this);
        // The listeners are registered before Page exists, but they only read Page when fired, and
        // it is created just below.
        ToRefresh();
        Page = new Pagination(1, AppConstant.PAGE_SIZE);

        gameActivityAdapter = new GameActivityAdapter(getActivity());
        newListView.setAdapter(gameActivityAdapter);
        // Requests page 1 for the first fill.
        load();

    }

    private void load() {
        mPresenter.getGameActivityList(Page);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds every page loaded so far, so the row is looked up there.
        AdWebViewActivity.startAction(mContext, ((GetGameActivityListInfo.getGameActivityList) gameActivityAdapter.getItem(position)).getId(),"","",false);
    }

    public void ToRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 so the success callback clears the adapter before
                // adding rows.
                Page.page = 1;
                mPresenter.getGameActivityList(Page);
                // The refresh indicator is ended at once, without waiting for the response.
                refreshlayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // More pages remain while currentPage times perPage is below totalCount: with
                    // 10 per page and 25 in all, page 2 gives 20 < 25 and page 3 is requested,
                    // while page 3 gives 30 >= 25 and load-more stops.
                    if (getGameActivityListInfos.getPagination().getCurrentPage() * getGameActivityListInfos.getPagination().getPerPage() >= getGameActivityListInfos.getPagination().getTotalCount()) {
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        Page.page++;
                        mPresenter.getGameActivityList(Page);
                        // Load-more is marked finished right away; the rows arrive later through
                        // the success callback.
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    // Any exception while reading the stored pagination ends load-more as failed
                    // without changing Page.
                    mRefreshLayout.finishLoadMore(false);
                }

            }
        });
    }


    @Override
    public void getGameActivityListSuccess(GetGameActivityListInfo getGameActivityListInfos) {
        try {
            // An empty page shows the no-data view and leaves the stored info unchanged; an empty
            // first page also empties the adapter.
            if (getGameActivityListInfos.getList() == null || getGameActivityListInfos.getList().size() == 0 || 0 == getGameActivityListInfos.getPagination().getTotalCount()) {
                if (Page.page == 1) gameActivityAdapter.clearData();
                noDataView.setVisibility(View.VISIBLE);
            } else {

                if (Page.page == 1) {
                    gameActivityAdapter.clearData();
                }
                // Only non-empty responses are stored, so the load-more check uses the last page
                // that had rows.
                this.getGameActivityListInfos = getGameActivityListInfos;
                gameActivityAdapter.addData(getGameActivityListInfos.getList());
                noDataView.setVisibility(View.GONE);

            }
        } catch (Exception e) {
        }


    }

    @Override
    public void getGameActivityListFail() {
        // A failure only ends the refresh state; the list is left unchanged, and a failed
        // load-more gives its page back for the next try.
        mRefreshLayout.finishRefresh(false);
        // The guard keeps page at 1 or above when the first page fails.
        if (Page.page > 1) Page.page--;
    }
}
