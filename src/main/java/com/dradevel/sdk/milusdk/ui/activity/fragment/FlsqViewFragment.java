/*
 * Shows a paged list of rebate entries that the presenter fetches, with pull-to-refresh and
 * load-more on a SmartRefreshLayout. initViewPage builds the adapter, the shared Pagination cursor
 * and the refresh listeners, and these must exist before onStart, onResume or the listeners use
 * them. onStart, onResume and pull-to-refresh request page 1, and load-more requests the next
 * page. The presenter answers through getFlsqListSuccess or getFlsqListFail. A page-1 answer
 * replaces the adapter's rows, and any later page is appended.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.adapter.CanRebateAdapter;
import com.dradevel.sdk.milusdk.bean.GuideInfo;
import com.dradevel.sdk.milusdk.bean.RebatedInfo;
import com.dradevel.sdk.milusdk.net.AppConstant;
import com.dradevel.sdk.milusdk.net.BasesFragment;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.contract.FlsqViewContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.FlsqViewPresenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.layout.SmartRefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;
import com.dradevel.sdk.milusdk.widget.ExpandListView;

public class FlsqViewFragment extends BasesFragment<FlsqViewPresenter> implements AdapterView.OnItemClickListener, FlsqViewContract.View {

    LinearLayout noDataView;
    View view;
    TextView flsq_hint_text;
    ExpandListView viewPage;
    CanRebateAdapter canRebateAdapter;
    /**
     * The most recent successful response; its server-side pagination decides in onLoadMore
     * whether another page exists.
     */
    RebatedInfo canRebateInfos;
    /**
     * Request cursor shared by every fetch path; the value of page when a response arrives decides
     * whether rows are replaced (page 1) or appended.
     */
    Pagination pagination;
    SmartRefreshLayout refreshLayout;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "act_flsq_view"), null, false);
        return view;
    }

    @Override
    protected void initView() {
        initViewPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows are cleared before page 1 is requested, so the list stays empty until
        // getFlsqListSuccess fills it.
        canRebateAdapter.clearData();
        pagination.page = 1;
        mPresenter.getFlsqList(pagination);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the cursor is reset here; the old rows stay until the page-1 response clears them
        // in getFlsqListSuccess.
        pagination.page = 1;
        mPresenter.getFlsqList(pagination);
        canRebateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void initViewPage() {
        flsq_hint_text = view.findViewById(ResourceUtil.getId(mContext, "flsq_hint_text"));
        viewPage = view.findViewById(ResourceUtil.getId(mContext, "viewPage"));
        refreshLayout = view.findViewById(ResourceUtil.getId(mContext, "refreshLayout"));
        noDataView = view.findViewById(ResourceUtil.getId(mContext, "no_data_view"));
        flsq_hint_text.setVisibility(View.VISIBLE);

        canRebateAdapter = new CanRebateAdapter(mContext);
        viewPage.setAdapter(canRebateAdapter);
        // Starts at page 1 with AppConstant.PAGE_SIZE rows per request and must be created before
        // ToRefresh's listeners can run.
        pagination = new Pagination(1, AppConstant.PAGE_SIZE);
        ToRefresh();
    }

    @Override
    public void getFlsqListSuccess(RebatedInfo canRebateInfos) {
        try {
            // The empty-state view is toggled only on a first-page response; appended pages never
            // show or hide it.
            if (pagination.page == 1) {
                canRebateAdapter.clearData();
                if (canRebateInfos.getList()!=null&&canRebateInfos.getList().size()>0) {
                    noDataView.setVisibility(View.GONE);
                }else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
            // Kept so onLoadMore can compare the server's page position with its total.
            this.canRebateInfos = canRebateInfos;
            canRebateAdapter.addData(canRebateInfos.getList());
        } catch (Exception e) {
            // Any exception thrown while applying the response is logged, and the adapter keeps
            // whatever rows it already had.
            e.getStackTrace();
            Log.e("asdadasd", "getFlsqListSuccess:11 " + e);
        }
    }

    @Override
    public void getFlsqListFail() {
        // A failed request hides the empty-state view instead of showing it.
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void getFlznListSuccess(GuideInfo guideInfo) {

    }

    @Override
    public void getFlznListFail() {

    }

    public void ToRefresh() {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh runs right after the request is issued, so the spinner stops
                // before the data arrives.
                pagination.page = 1;
                mPresenter.getFlsqList(pagination);
                refreshlayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // No more data once currentPage × perPage reaches totalCount; with page 2, 10
                    // per page and 25 total, 20 < 25 loads page 3, and then 30 ≥ 25 stops.
                    if (canRebateInfos.getPagination().getCurrentPage() * canRebateInfos.getPagination().getPerPage() >= canRebateInfos.getPagination().getTotalCount()) {
                        refreshlayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // The cursor advances before the request, so the success handler sees page
                        // > 1 and appends.
                        pagination.page++;
                        mPresenter.getFlsqList(pagination);
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    // Reached when no response has been stored yet (canRebateInfos is still null),
                    // so load-more ends as failed.
                    refreshlayout.finishLoadMore(false);
                }
            }
        });

    }


}
