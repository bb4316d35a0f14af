/*
 * An activity that lists trade deals page by page. initView binds views, registers the row,
 * empty-view and close listeners, wires refresh and load-more, creates the shared Pagination at
 * page 1 and requests it through the presenter; replies come back to getDealListSuccess or
 * getDealListFail. Page 1 replies clear the adapter before their rows are appended, later pages
 * append, and the newest reply's pagination decides when load-more stops. Tapping a row opens
 * TradeDetailActivity with the row's id.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.adapter.DealListAdapter;
import com.dradevel.sdk.milusdk.bean.DealLisInfo;
import com.dradevel.sdk.milusdk.net.AppConstant;
import com.dradevel.sdk.milusdk.net.BasesActivity;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.TradeDetailActivity;
import com.dradevel.sdk.milusdk.ui.activity.contract.DealListContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.DealListPresenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;
import com.dradevel.sdk.milusdk.widget.ExpandListView;

//"fragment_deal"
public class DealFragment extends BasesActivity<DealListPresenter> implements DealListContract.View
        , AdapterView.OnItemClickListener, View.OnClickListener {

    DealListAdapter dealListAdapter;
    private MaiySDKManager miluSDKManager;
    LinearLayout noDataView;
    /**
     * Page
     */
    Pagination Page;
    TextView tv_close_user;
    private RefreshLayout mRefreshLayout;
    ExpandListView newListView;
    private DealLisInfo dealLisInfo = new DealLisInfo();

    /**
     * Builds the object directly; the intent is not read.
     */
    public static DealFragment newInstance(Intent intent) {
        DealFragment fragment = new DealFragment();
        return fragment;
    }

    /**
     * 初始化
     */
    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The layout is looked up by name at runtime through ResourceUtil rather than by a
        // generated id.
        setContentView(ResourceUtil.getLayoutId(this, "fragment_deal"));
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(ResourceUtil.getId(mContext, "refreshLayout"));
        newListView = (ExpandListView) findViewById(ResourceUtil.getId(mContext, "newListView"));
        noDataView = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "no_data_view"));
        tv_close_user = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_close_user"));

        newListView.setOnItemClickListener(this);
        noDataView.setOnClickListener(this);
        tv_close_user.setOnClickListener(this);
        // The listeners read Page only when they fire, so they can be set before Page exists.
        ToRefresh();
        Page = new Pagination(1, AppConstant.PAGE_SIZE);
        dealListAdapter = new DealListAdapter(this);
        newListView.setAdapter(dealListAdapter);

        load();
    }

    private void load() {
        mPresenter.getDealList(Page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_close_user.getId()) {
            // finish closes this activity itself.
            finish();
            return;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds every loaded page, so the row is looked up there.
        TradeDetailActivity.startAction(mContext, ((DealLisInfo.DealList) dealListAdapter.getItem(position)).getId());
    }

    //刷新
    public void ToRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes getDealListSuccess drop the old rows.
                Page.page = 1;
                mPresenter.getDealList(Page);
                // The indicator stops when the request is sent, not when the reply comes back.
                refreshLayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try {
                    // dealLisInfo starts empty, so load-more before the first reply throws and the
                    // catch reports failure. Example: currentPage 1, perPage 20, totalCount 35
                    // gives 20 < 35, so page 2 is requested.
                    if (dealLisInfo.getPagination().getCurrentPage()
                            * dealLisInfo.getPagination().getPerPage()
                            >= dealLisInfo.getPagination().getTotalCount()) {
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Advanced before the request; getDealListFail does not step it back.
                        Page.page++;
                        mPresenter.getDealList(Page);
                        mRefreshLayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void getDealListSuccess(DealLisInfo dealLisInfo) {
        try {
            // The no-data view shows for a null or empty list and hides again once rows come.
            if (dealLisInfo.getList() == null || dealLisInfo.getList().size() == 0
                    || 0 == dealLisInfo.getPagination().getTotalCount()) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                // Page 1 is a first load or a refresh, so earlier rows are cleared instead of
                // kept.
                if (Page.page == 1) {
                    dealListAdapter.clearData();
                }
                // Kept for the next load-more check.
                this.dealLisInfo = dealLisInfo;
                dealListAdapter.addData(dealLisInfo.getList());
                noDataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void getDealListFail() {
        // Only the refresh indicator is marked failed; Page and the list are left unchanged.
        mRefreshLayout.finishRefresh(false);
    }
}
