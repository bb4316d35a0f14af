/*
 * Shows a paged list of vouchers of one of two kinds, with a header row, pull-to-refresh and
 * load-more. initView binds the views, adds the header, requests page 1 through the presenter and
 * wires the adapter and the refresh listeners. Results come back in getvouchersSuccess, which
 * replaces the adapter's rows on page 1 and appends them on later pages. The shared pagination
 * object carries the page number into every request. vouchersInfo keeps the last response so
 * load-more can decide whether another page exists.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradevel.sdk.milusdk.adapter.VoucherAdapter;
import com.dradevel.sdk.milusdk.bean.VouchersInfo;
import com.dradevel.sdk.milusdk.net.AppConstant;
import com.dradevel.sdk.milusdk.net.BasesFragment;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.contract.VoucherContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.VoucherPresenter;
import com.dradevel.sdk.milusdk.util.FileUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.StringUtil;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;
import com.dradevel.sdk.milusdk.widget.ExpandListView;

public class VouchersFragment extends BasesFragment<VoucherPresenter> implements VoucherContract.View {
    View view;
    LinearLayout noDataView;
    /**
     * Shared page cursor. Refresh and item clicks reset its page to 1, load-more increments it,
     * and loadData passes it to the presenter on every request.
     */
    Pagination pagination;
    ExpandListView newListView;
    VoucherAdapter voucherAdapter;
    /**
     * Last successful response; it stays null until the first getvouchersSuccess call.
     */
    VouchersInfo vouchersInfo;
    LinearLayout ll_bottom;
    RelativeLayout content_parent;
    private RefreshLayout refreshLayout;
    /**
     * Selects the voucher kind. Only 1 and 2 are acted on: any other value sends no request in
     * loadData and leaves the header as inflated in initHeaderView.
     */
    int djjTypes = 1;

    /**
     * Reloads at once with the current pagination.page, which is not reset to 1. The header is not
     * rebuilt, since initHeaderView runs only from initView.
     */
    public void setDjjType(int types){
        this.djjTypes = types;
        loadData();
    }
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent and attachToRoot false applies no container layout params
        // and attaches nothing here.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_allthebags"), null, false);
        return view;
    }

    @Override
    protected void initView() {
        // Created before loadData below, because each request reads it.
        pagination = new Pagination(1, AppConstant.PAGE_SIZE);
        refreshLayout = (RefreshLayout) view.findViewById(ResourceUtil.getId(mContext,"refreshLayout"));
        newListView = (ExpandListView) view.findViewById(ResourceUtil.getId(mContext,"newListView"));
        noDataView= (LinearLayout) view.findViewById(ResourceUtil.getId(mContext,"no_data_view"));
        ll_bottom = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext,"ll_bottom"));
        // The header is added before the adapter is set on the list.
        initHeaderView();
        loadData();
        voucherAdapter=new VoucherAdapter(mContext);
        newListView.setAdapter(voucherAdapter);
        ToRefresh();
        voucherAdapter.setOnItemClickLitener(new VoucherAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(String gameId, String gameName) {
                // An item click reloads from page 1 so the list reflects the item's new state
                // without adding a page twice.
                pagination.page = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // The two kinds differ only in the second string, "0" or "1", and djjTypes is passed
        // along. Any other value sends nothing, so the list keeps its current rows.
        switch (djjTypes){
            case 1:
                mPresenter.getvouchers("0","0",djjTypes,pagination);//代金券
                break;
            case 2:
                mPresenter.getvouchers("0","1",djjTypes,pagination);//折扣券
                break;
            default:
                break;
        }
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(getActivity(), "item_yueka"),null);
        RelativeLayout ll_yueka = (RelativeLayout) headerView.findViewById(ResourceUtil.getId(mContext, "ll_yueka"));
        switch (djjTypes){
            case 1:
                // Shifts the row up by its height as read at this point, before the header has
                // been added to the list.
                ll_yueka.setPadding(0, -ll_yueka.getHeight(), 0, 0);
                headerView.setVisibility(View.VISIBLE);
                ll_yueka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the named activity through FileUtil, passing a "url" extra and a
                        // "type" extra of 2.
                        FileUtil.intOtherAppWithBundle(getActivity(),"com.gznb.game.ui.manager.activity.NewFuliWebViewActivity",
                                "url","http://sys.gameportal.example/home/monthCard/index_v2103","type",2,"","");
                    }
                });
                break;
            case 2:
                // For kind 2 the row is set to GONE, but the header view itself is still added
                // below.
                ll_yueka.setVisibility(View.GONE);
                ll_yueka.setPadding(0, -ll_yueka.getHeight(), 0, 0);
                break;

        }

        // Runs for every kind, so the list always has exactly one header from this method.
        newListView.addHeaderView(headerView);
    }

    @Override
    public void getvouchersSuccess(VouchersInfo vouchersInfo) {
        // Stored before the checks, so load-more sees the newest pagination even when this page
        // turns out empty.
        this.vouchersInfo=vouchersInfo;
        // Any exception in this block, such as a response whose getPagination() is null, is caught
        // and dropped, and the views keep whatever state they had reached.
        try {
            // An empty or null list, or a total count of 0, clears the list and shows the empty
            // view.
            if (vouchersInfo.getList()!= null && vouchersInfo.getList().size()!=0 && 0 != vouchersInfo.getPagination().getTotalCount()){
                // Page 1 means a first load, a refresh or an item-click reset, so old rows are
                // cleared and replaced. Example: a refresh at page 3 resets page to 1, and this
                // clears all loaded rows before adding the new first page.
                if (pagination.page==1){
                    voucherAdapter.clearData();
                }
                voucherAdapter.addData(vouchersInfo.getList(), djjTypes);
                // Recomputes the list's height after rows are added.
                StringUtil.setListViewHeightBasedOnChildren(newListView);
                noDataView.setVisibility(View.GONE);
            }else{
                // An empty result clears the adapter even on a later page and hides ll_bottom.
                voucherAdapter.clearData();
                noDataView.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }

    }

    @Override
    public void getreceivedVouchersFail() {

    }

    public void ToRefresh(){
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh is called right after loadData returns, without waiting for
                // getvouchersSuccess.
                pagination.page=1;
                loadData();
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout1) {
                try {
                    // Example: currentPage 3 × perPage 20 = 60 ≥ totalCount 55 means no more
                    // pages. vouchersInfo is null before the first response, so the exception path
                    // runs.
                    if (
                            ((vouchersInfo.getPagination().getCurrentPage()) * vouchersInfo.getPagination().getPerPage()) >=
                                    vouchersInfo.getPagination().getTotalCount()) {
                        // ll_bottom is shown only when every page has been loaded.
                        refreshLayout1.finishLoadMoreWithNoMoreData();//设置加载完成,并且没有更多数据
                        ll_bottom.setVisibility(View.VISIBLE);
                    } else {
                        // The page is now above 1, so getvouchersSuccess appends instead of
                        // clearing. Example: currentPage 2 × perPage 20 = 40 < totalCount 55, so
                        // page becomes 3.
                        pagination.page++;
                        loadData();
                        // Load-more is marked successful as soon as the request is sent.
                        refreshLayout1.finishLoadMore(true);
                        ll_bottom.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception ends load-more as failed and leaves pagination.page unchanged.
                    refreshLayout1.finishLoadMore(false);
                }

            }
        });
    }
}
