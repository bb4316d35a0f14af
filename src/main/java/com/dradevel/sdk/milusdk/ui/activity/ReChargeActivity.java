/*
 * Shows the recharge history in a pull-to-refresh list, asking the presenter for pages through one
 * shared Pagination object. initView registers the refresh listeners, creates the pager at page 1
 * and asks for the first page. Answers arrive in getReChargeSuccess, which clears the list on page
 * 1 and appends on later pages. The last non-empty answer is kept, and its pagination decides
 * whether a pull-up asks for another page.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.adapter.ReChargeAdapter;
import com.dradevel.sdk.milusdk.bean.GetRechargeinfo;
import com.dradevel.sdk.milusdk.net.AppConstant;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.contract.ReChargeContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.ReChargePresenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;
import com.dradevel.sdk.milusdk.widget.ExpandListView;

/**
 * 充值记录
 * The recharge history, 20 a page; pull down reloads page 1, pull up appends the next page.
 */
public class ReChargeActivity extends BaseActivity<ReChargePresenter> implements ReChargeContract.View, View.OnClickListener {

    ReChargeAdapter reChargeAdapter;
    LinearLayout noDataView;
    /**
     * Page
     */
    Pagination Page;
    TextView tv_close_user;
    private RefreshLayout mRefreshLayout;
    ExpandListView newListView;
    /**
     * Starts empty; load-more reads its pagination, and an exception there just ends the load.
     */
    private GetRechargeinfo getRechargeinfo = new GetRechargeinfo();

    public static void startAction(Context context) {
        Intent intent = new Intent(context, ReChargeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "activity_recharge"));
    }

    @Override
    public void initView() {
        MaiySDKManager.init(this);
        mRefreshLayout = (RefreshLayout) findViewById(ResourceUtil.getId(mContext, "refreshLayout"));
        newListView = (ExpandListView) findViewById(ResourceUtil.getId(mContext, "newListView"));
        noDataView = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "no_data_view"));
        tv_close_user = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_close_user"));

        tv_close_user.setOnClickListener(this);
        // The listeners only run on a later pull, by which time Page and the adapter created below
        // exist.
        ToRefresh();
        Page = new Pagination(1, AppConstant.PAGE_SIZE);
        reChargeAdapter = new ReChargeAdapter(this);
        newListView.setAdapter(reChargeAdapter);

        // Page is 1 here, so the answer replaces whatever the list held.
        mPresenter.getRechargeList(Page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_close_user.getId()) {
            finish();
        }
    }

    //刷新
    public void ToRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next answer replace the list instead of appending to
                // it.
                Page.page = 1;
                mPresenter.getRechargeList(Page);
                // Called right after the request is sent, not when the answer arrives, so the
                // spinner stops before the data is shown.
                refreshLayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try {
                    // End reached when currentPage * perPage >= totalCount
                    if (getRechargeinfo.getPagination().getCurrentPage()
                            * getRechargeinfo.getPagination().getPerPage()
                            >= getRechargeinfo.getPagination().getTotalCount()) {
                        // For example, with currentPage 2, perPage 20 and totalCount 35, 40 >= 35
                        // and the end is reported. With currentPage 1 the product is 20 < 35, so
                        // page 2 is requested.
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // The page is advanced before the request; the end check next time reads
                        // the answer's currentPage, not this counter.
                        Page.page++;
                        mPresenter.getRechargeList(Page);
                        // Reported as finished at once, before the answer arrives.
                        mRefreshLayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void getReChargeSuccess(GetRechargeinfo getRechargeinfo) {
        try {
            // An empty or missing list on a later page is ignored. The rows shown stay, and
            // getRechargeinfo keeps the earlier pagination for the next end check.
            if (getRechargeinfo.getList() == null || getRechargeinfo.getList().size() == 0) {
                // An empty first page means no records at all
                if (Page.page == 1) {
                    reChargeAdapter.clearData();
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else {
                if (Page.page == 1) {
                    // Clearing only on page 1 lets later pages append.
                    reChargeAdapter.clearData();
                }
                noDataView.setVisibility(View.GONE);
                // Stored only for non-empty answers, because the load-more check reads its
                // pagination.
                this.getRechargeinfo = getRechargeinfo;
                reChargeAdapter.addData(getRechargeinfo.getList());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void getReChargeFail() {
        // Marks the refresh as failed; the list keeps what it already showed.
        mRefreshLayout.finishRefresh(false);
    }
}
