/*
 * Lists game activities page by page in a pull-to-refresh list and opens a tapped row in
 * AdWebViewActivity by its id. The presenter requests pages using the shared Page object, and
 * results come back through getGameActivityListSuccess or getGameActivityListFail. Refresh resets
 * Page to 1. Load-more advances Page only while the last kept response's pagination reports more
 * rows. Page 1 replaces the adapter's contents, and later pages append to them.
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

public class MyVoucherFragment extends BasesFragment<NewActPresenter> implements NewActContract.View, AdapterView.OnItemClickListener, View.OnClickListener {
    private View view;

    private RefreshLayout mRefreshLayout;

    ExpandListView newListView;
    GameActivityAdapter gameActivityAdapter;
    /**
     * Shared request cursor: refresh, load-more and the failure handler all change page on this
     * one object, and the presenter reads it on each call.
     */
    Pagination Page;

    LinearLayout noDataView;

    /**
     * Starts as an empty instance so onLoadMore always has an object to read. Replaced only by
     * non-empty responses, so load-more decisions use the last page that had rows.
     */
    GetGameActivityListInfo getGameActivityListInfos = new GetGameActivityListInfo();

    public static MyVoucherFragment newInstance(Intent intent) {
        return new MyVoucherFragment();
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
        mRefreshLayout = (RefreshLayout) view.findViewById(ResourceUtil.getId(mContext, "refreshLayout"));
        newListView = (ExpandListView) view.findViewById(ResourceUtil.getId(mContext, "newListView"));
        noDataView = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "no_data_view"));

        noDataView.setOnClickListener(this);
        newListView.setOnItemClickListener(this);

        // The listeners read Page only when they fire, so Page can be created after they are set.
        ToRefresh();

        // First request is page 1 with AppConstant.PAGE_SIZE rows.
        Page = new Pagination(1, AppConstant.PAGE_SIZE);
        gameActivityAdapter = new GameActivityAdapter(getActivity());
        newListView.setAdapter(gameActivityAdapter);

        load();
    }

    private void load() {
        mPresenter.getGameActivityList(Page);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter holds every page loaded so far, so the row is looked up there.
        AdWebViewActivity.startAction(mContext,
                ((GetGameActivityListInfo.getGameActivityList) gameActivityAdapter.getItem(i)).getId(),
                "", "", false);
    }

    public void ToRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the success handler clear the adapter before adding rows,
                // so a refresh replaces the list.
                Page.page = 1;
                mPresenter.getGameActivityList(Page);
                // The spinner is stopped as soon as the request is sent, without waiting for the
                // response.
                refreshlayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // Example: currentPage 2 × perPage 10 = 20. With totalCount 20, 20 ≥ 20 means
                    // no more data. With totalCount 25, Page.page goes to 3 and is requested. Any
                    // exception here ends load-more as failed.
                    if (getGameActivityListInfos.getPagination().getCurrentPage()
                            * getGameActivityListInfos.getPagination().getPerPage()
                            >= getGameActivityListInfos.getPagination().getTotalCount()) {
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    } else {
                        Page.page++;
                        mPresenter.getGameActivityList(Page);
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void getGameActivityListSuccess(GetGameActivityListInfo getGameActivityListInfos) {
        try {
            // An empty list or a total of 0 shows the empty view and keeps the old data. This
            // holds even for a later page.
            if (getGameActivityListInfos.getList() == null || getGameActivityListInfos.getList().size() == 0 || 0 == getGameActivityListInfos.getPagination().getTotalCount()) {
                noDataView.setVisibility(View.VISIBLE);
                return;
            }
            // Only page 1 clears the adapter; every later page is appended.
            if (Page.page == 1) {
                gameActivityAdapter.clearData();
            }
            this.getGameActivityListInfos = getGameActivityListInfos;
            gameActivityAdapter.addData(getGameActivityListInfos.getList());
            noDataView.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void getGameActivityListFail() {
        // A failure ends only the refresh state. Load-more has already finished by the time the
        // request is sent, so a failed one gives its page back for the next try.
        mRefreshLayout.finishRefresh(false);
        if (Page.page > 1) Page.page--;
    }
}
