/*
 * Lists rebate application records from RebatedInfo replies, page by page. initView binds the
 * views, creates a page-1 Pagination, requests it and wires refresh and load-more; onResume then
 * swaps in a new page-1 Pagination and requests again, so each return to the fragment reloads from
 * the start. A reply for page 1 clears the adapter and shows or hides the empty view; later
 * replies only append.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dradevel.sdk.milusdk.adapter.RebatedAdapter;
import com.dradevel.sdk.milusdk.bean.RebatedInfo;
import com.dradevel.sdk.milusdk.net.AppConstant;
import com.dradevel.sdk.milusdk.net.BasesFragment;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.contract.FlsqAlreadyViewContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.FlsqAlreadyViewPresenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.layout.SmartRefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;
import com.dradevel.sdk.milusdk.widget.ExpandListView;

/**
 * 全部福利申请
 */
public class FlsqAlreadyViewFragment extends BasesFragment<FlsqAlreadyViewPresenter> implements AdapterView.OnItemClickListener, FlsqAlreadyViewContract.View {

    RebatedAdapter rebatedAdapter;
    SmartRefreshLayout refreshLayout;
    ExpandListView refreshListView;
    LinearLayout noDataView;
    /**
     * Pagination
     */
    Pagination pagination;
    View view;
    /**
     * Null until the first reply; load-more before then throws and the catch ends it as failed.
     */
    RebatedInfo rebatedInfos;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup group,
                                   Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "full_list_views"), null, false);
        return view;
    }

    @Override
    public void initView() {

        initViewPage();

        mPresenter.getFlsqList(pagination);
        ToRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new object replaces the field, and the listeners read the field when they fire, so
        // later load-more calls use this one.
        pagination = new Pagination(1, AppConstant.PAGE_SIZE);
        mPresenter.getFlsqList(pagination);
    }

    private void initViewPage() {
        refreshListView = view.findViewById(ResourceUtil.getId(mContext, "refreshListView"));
        refreshLayout = view.findViewById(ResourceUtil.getId(mContext, "refreshLayout"));
        noDataView = view.findViewById(ResourceUtil.getId(mContext, "no_data_view"));

        rebatedAdapter = new RebatedAdapter(mContext);
        refreshListView.setAdapter(rebatedAdapter);
        pagination = new Pagination(1, AppConstant.PAGE_SIZE);
    }

    @Override
    public void getFlsqListSuccess(RebatedInfo rebatedInfos) {
        try {
            // The empty view is set only for page 1; appended pages leave it as it is.
            if (pagination.page == 1) {
                rebatedAdapter.clearData();
                if (rebatedInfos.getList() != null && rebatedInfos.getList().size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
            // Stored even when the list is empty, so the load-more check always reads the latest
            // reply's pagination.
            this.rebatedInfos = rebatedInfos;
            rebatedAdapter.addData(rebatedInfos.getList());

        } catch (Exception e) {
            e.getStackTrace();
            // The exception is logged with the method name.
            Log.e("asdadasd", "getFlsqListSuccess:22 " + e);
        }

    }

    @Override
    public void getFlsqListFail() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void ToRefresh() {
        // Lets the layout start load-more by itself when the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes getFlsqListSuccess clear the adapter and re-check the empty view.
                pagination.page = 1;
                mPresenter.getFlsqList(pagination);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try {
                    // Example: currentPage 4, perPage 10, totalCount 38 gives 40 >= 38, so no page
                    // 5 is requested.
                    if (rebatedInfos.getPagination().getCurrentPage() * rebatedInfos.getPagination().getPerPage() >= rebatedInfos.getPagination().getTotalCount()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // The page is raised before the request and is not lowered if it fails.
                        pagination.page++;
                        mPresenter.getFlsqList(pagination);
                        refreshLayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }
}
