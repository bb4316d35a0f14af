/*
 * Lists gift bags in a fragment that can be reused with different filters. setDjjType stores the
 * received flag and type, and both are sent with every getGiftList request. initView registers the
 * fragment with EventBus, binds views, wires refresh and load-more, creates the shared Pagination
 * at page 1 and loads; a posted string "AllGiftBagAdapter" restarts from page 1, and onDestroyView
 * unregisters. Successful replies clear the adapter for page 1 and otherwise append, and the
 * newest reply's pagination decides whether load-more shows the footer or asks for the next page.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradevel.sdk.milusdk.adapter.AllGiftBagAdapter;
import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;
import com.dradevel.sdk.milusdk.net.AppConstant;
import com.dradevel.sdk.milusdk.net.BasesFragment;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.contract.GitBagContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.GitBagPresenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;
import com.dradevel.sdk.milusdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

//"fragment_allthebags"

//礼包碎片fragent 复用到全部礼包 type不是必传参数

public class AllTheBagsFragment extends BasesFragment<GitBagPresenter> implements GitBagContract.View, View.OnClickListener {


    private String types;
    AllGiftBagAdapter allGiftBagAdapter;
    private View view;
    LinearLayout noDataView;
    /**
     * Page
     */
    Pagination Page;
    /**
     * 尾部
     */
    LinearLayout ll_bottom;
    private RefreshLayout mRefreshLayout;
    ExpandListView newListView;
    private GiftBagListInfo giftBagListInfo = new GiftBagListInfo();
    private boolean isReceived = false;

    /**
     * Must run before initView for the first request to carry these values; if it never runs,
     * types stays null and isReceived stays false.
     */
    public void setDjjType(boolean isReceived, String type) {
        this.types = type;
        this.isReceived = isReceived;
    }

    public static ActivityFragment newInstance(Intent intent) {
        ActivityFragment fragment = new ActivityFragment();
        return fragment;
    }

    /**
     * 初始化
     */
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup group,
                                   Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_allthebags"), null, false);
        return view;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        try {
            // EventBus throws when the same subscriber is registered twice; the catch lets
            // initView go on if that happens.
            EventBus.getDefault().register(AllTheBagsFragment.this);
        } catch (Exception e) {
        }

        mRefreshLayout = (RefreshLayout) view.findViewById(ResourceUtil.getId(mContext, "refreshLayout"));
        newListView = (ExpandListView) view.findViewById(ResourceUtil.getId(mContext, "newListView"));
        noDataView = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "no_data_view"));
        ll_bottom = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_bottom"));
        // onClick has no cases, so taps on the empty view do nothing.
        noDataView.setOnClickListener(this);
        ToRefresh();
        Page = new Pagination(1, AppConstant.PAGE_SIZE);
        allGiftBagAdapter = new AllGiftBagAdapter(getActivity());
        newListView.setAdapter(allGiftBagAdapter);
        load();
    }

    private void load() {
        // isReceived and types are read at call time, so a later setDjjType changes the next
        // request.
        mPresenter.getGiftList(isReceived, types, Page);
    }

    /**
     * Invoked by EventBus on the main thread; the string "AllGiftBagAdapter" reloads the list from
     * page 1.
     */
    public void onEventMainThread(String message) {
        switch (message) {
            case "AllGiftBagAdapter":
                // Page 1 makes getGiftListSuccess clear the adapter, so the reloaded list replaces
                // the old rows; the refresh indicator is not touched here.
                Page.page = 1;
                load();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 刷新
     */
    public void ToRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Page.page = 1;
                mPresenter.getGiftList(isReceived, types, Page);
                // The indicator stops as soon as the request is sent, not when the reply arrives.
                refreshLayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try {
                    // giftBagListInfo starts empty, so before the first reply this check throws
                    // and the catch ends load-more as failed. Example: page 3 of 10 per page
                    // against 30 items gives 30 >= 30, so paging stops.
                    if (giftBagListInfo.getPagination().getCurrentPage() * giftBagListInfo.getPagination().getPerPage() >= giftBagListInfo.getPagination().getTotalCount()) {
                        // The footer row is shown only when every item is loaded and hidden again
                        // when another page is requested.
                        ll_bottom.setVisibility(View.VISIBLE);
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        Page.page++;
                        mPresenter.getGiftList(isReceived, types, Page);
                        mRefreshLayout.finishLoadMore(true);
                        ll_bottom.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void getGiftListSuccess(GiftBagListInfo giftBagListInfo) {
        try {
            // A null or empty list, or a total of 0, shows the empty view.
            if (giftBagListInfo.getList() == null || giftBagListInfo.getList().size() == 0
                    || 0 == giftBagListInfo.getPagination().getTotalCount()) {
                // The adapter and stored info stay as they were, so a later load-more still uses
                // the last non-empty pagination.
                noDataView.setVisibility(View.VISIBLE);
            } else {
                if (Page.page == 1) {
                    allGiftBagAdapter.clearData();
                }
                // Kept so the load-more check reads this reply's pagination.
                this.giftBagListInfo = giftBagListInfo;
                // The received flag is handed to the adapter along with the rows.
                allGiftBagAdapter.addData(giftBagListInfo.getList(), isReceived);
                noDataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
    }

    /**
     * Nothing is reset here, so Page keeps the page number that was requested.
     */
    @Override
    public void getGiftListFail() {

    }

    /** The view goes, so the registration made in initView goes with it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
