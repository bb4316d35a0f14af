/*
 * Shows a paged, pull-to-refresh list of guide entries fetched through the presenter supplied by
 * BaseActivity. initView binds the views and calls initViewPage, which creates the adapter, sets
 * pagination to page 1 with AppConstant.PAGE_SIZE and installs the refresh and load-more
 * listeners. It then requests the first page. Results return through the FlsqViewContract.View
 * callbacks. The pagination object is shared and changed by the listeners and by the failure
 * callback, and guideInfos keeps the last response for the load-more decision.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.adapter.GuideAdapter;
import com.dradevel.sdk.milusdk.bean.GuideInfo;
import com.dradevel.sdk.milusdk.bean.RebatedInfo;
import com.dradevel.sdk.milusdk.net.AppConstant;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.contract.FlsqViewContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.FlsqViewPresenter;
import com.dradevel.sdk.milusdk.util.MyListView;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.layout.SmartRefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;

public class FlsqFAQctivity extends BaseActivity<FlsqViewPresenter> implements ViewPager.OnPageChangeListener, View.OnClickListener, FlsqViewContract.View {

    MyListView viewPage;
    GuideAdapter guideAdapter;
    SmartRefreshLayout refreshLayout;
    TextView tv_close_user;
    Pagination pagination;
    GuideInfo guideInfos;

    /**
     * Returns a new VoucherFragment; the intent argument is not read.
     */
    public static VoucherFragment newInstance(Intent intent) {
        VoucherFragment fragment = new VoucherFragment();
        return fragment;
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "act_flsqfaq"));
    }

    @Override
    public void initView() {
        viewPage = (MyListView) findViewById(ResourceUtil.getId(this, "viewPage"));
        refreshLayout = (SmartRefreshLayout) findViewById(ResourceUtil.getId(this, "refreshLayout"));
        tv_close_user = (TextView) findViewById(ResourceUtil.getId(this, "tv_close_user"));
        tv_close_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initViewPage must run first because it creates pagination; otherwise the first request
        // would receive null.
        initViewPage();
        mPresenter.getFlznList(pagination);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from refreshing the adapter is caught and dropped.
        try {
            guideAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    private void initViewPage() {
        guideAdapter = new GuideAdapter(mContext);
        viewPage.setAdapter(guideAdapter);
        pagination = new Pagination(1, AppConstant.PAGE_SIZE);
        ToRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rebate-list results are ignored on this screen.
     */
    @Override
    public void getFlsqListSuccess(RebatedInfo rebatedInfoPage) {

    }

    @Override
    public void getFlsqListFail() {

    }

    @Override
    public void getFlznListSuccess(GuideInfo guideInfo) {
        // Page 1 means a fresh load, so old rows are cleared first. For example, a refresh after
        // pages 1–3 clears the list and shows page 1 alone; later pages are appended.
        if (pagination.page == 1) {
            guideAdapter.clearData();
        }
        guideAdapter.addAllData(guideInfo.getGuide_list());
        // onLoadMore reads the more flag from this last response.
        guideInfos = guideInfo;
    }

    @Override
    public void getFlznListFail() {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (pagination.page > 1) pagination.page--;
    }

    public void ToRefresh() {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh is called right after the request is sent, not when the data
                // arrives.
                pagination.page = 1;
                mPresenter.getFlznList(pagination);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try {
                    // A more flag of 1 moves to the next page, for example from 2 to 3, and
                    // requests it. Before any success guideInfos is null, and the resulting
                    // exception ends in finishLoadMore(false).
                    if (guideInfos.getPaginated().getMore() == 1) {
                        pagination.page = pagination.page + 1;
                        mPresenter.getFlznList(pagination);
                        // Reported as finished as soon as the request is sent. A later failure
                        // only rolls the page back through getFlznListFail.
                        refreshLayout.finishLoadMore(true);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } catch (Exception e) {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
