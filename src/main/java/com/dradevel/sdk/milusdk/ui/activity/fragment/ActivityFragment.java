/*
 * Shows a paged list of game activities in a fragment. initView binds the views, registers the
 * refresh and load-more listeners, creates the shared Pagination at page 1 and asks the presenter
 * for it; replies come back through getGameActivityListSuccess or getGameActivityListFail. A reply
 * for page 1 clears the adapter before its rows are appended, while later pages only append, and
 * the pagination of the newest reply decides whether load-more asks for another page. Tapping a
 * row opens AdWebViewActivity with that row's id, and the close text finishes the host activity.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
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

//"fragment_activity"
public class ActivityFragment extends BasesFragment<NewActPresenter> implements NewActContract.View,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Starts as an empty info object so onLoadMore has something to read before the first
     * response; any exception that causes is caught there.
     */
    GetGameActivityListInfo getGameActivityListInfos = new GetGameActivityListInfo();
    GameActivityAdapter gameActivityAdapter;
    private View view;
    private MaiySDKManager miluSDKManager;
    LinearLayout noDataView;
    /**
     * Page
     */
    Pagination Page;
    private TextView tv_close_user;
    private RefreshLayout mRefreshLayout;
    ExpandListView newListView;

    /**
     * The intent is not read; the fragment starts with no arguments.
     */
    public static ActivityFragment newInstance(Intent intent) {
        ActivityFragment fragment = new ActivityFragment();
        return fragment;
    }

    /**
     * 初始化
     *
     * @return 布局
     */

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup group,
                                   Bundle savedInstanceState) {
        try {
            // An inflation error is swallowed, and the method then returns whatever view held
            // before, which is null on a new fragment.
            view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_activity"), null, false);
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * 初始化控件
     */

    @Override
    protected void initView() {
        MaiySDKManager.init(getActivity());
        miluSDKManager = MaiySDKManager.getInstance(getActivity());
        mRefreshLayout = (RefreshLayout) view.findViewById(ResourceUtil.getId(getActivity(), "refreshLayout"));
        newListView = view.findViewById(ResourceUtil.getId(getActivity(), "newListView"));
        noDataView = view.findViewById(ResourceUtil.getId(getActivity(), "no_data_view"));
        tv_close_user = view.findViewById(ResourceUtil.getId(getActivity(), "tv_close_user"));
        // Taps on the empty view also reach onClick, which acts only on the close text.
        noDataView.setOnClickListener(this);
        tv_close_user.setOnClickListener(this);
        newListView.setOnItemClickListener(this);
        // The listeners read the Page field only when they fire, so they can be registered before
        // Page is created just below.
        ToRefresh();
        // This one object is passed to every request, and refresh, load-more and the failure path
        // change its page number in place.
        Page = new Pagination(1, AppConstant.PAGE_SIZE);
        gameActivityAdapter = new GameActivityAdapter(getActivity());
        newListView.setAdapter(gameActivityAdapter);
        load();
    }

    private void load() {
        mPresenter.getGameActivityList(Page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_close_user.getId()) {
            // Finishing the host activity closes the whole screen, not only this fragment.
            getActivity().finish();
            return;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The adapter holds every page appended so far, so the row is looked up there.
            AdWebViewActivity.startAction(mContext, ((GetGameActivityListInfo.getGameActivityList) gameActivityAdapter.getItem(position)).getId(), "", "", false);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    //刷新
    public void ToRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the success callback clear the adapter before adding
                // the new rows.
                Page.page = 1;
                mPresenter.getGameActivityList(Page);
                // The indicator is stopped as soon as the request is sent, not when its reply
                // arrives.
                refreshLayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try {
                    // With currentPage 2, perPage 10 and totalCount 20, 2 * 10 = 20 >= 20 ends
                    // paging; with totalCount 25 the else branch asks for page 3.
                    if (getGameActivityListInfos.getPagination().getCurrentPage()
                            * getGameActivityListInfos.getPagination().getPerPage()
                            >= getGameActivityListInfos.getPagination().getTotalCount()) {
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // The page is advanced before the request so the presenter receives the
                        // next page number.
                        Page.page++;
                        mPresenter.getGameActivityList(Page);
                        refreshLayout.finishLoadMore(true);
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
            // A null or empty list, or a total of 0, shows the empty view.
            if (getGameActivityListInfos.getList() == null || getGameActivityListInfos.getList().size() == 0
                    || 0 == getGameActivityListInfos.getPagination().getTotalCount()) {
                // In this branch the adapter and the stored info are left as they were.
                noDataView.setVisibility(View.VISIBLE);
            } else {
                // Page 1 means a first load or a pull-to-refresh, so the old rows are dropped
                // instead of being appended to.
                if (Page.page == 1) {
                    gameActivityAdapter.clearData();
                }
                // Kept so onLoadMore reads the newest pagination.
                this.getGameActivityListInfos = getGameActivityListInfos;
                gameActivityAdapter.addData(getGameActivityListInfos.getList());
                noDataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void getGameActivityListFail() {
        // Only the refresh indicator is reset on failure; a failed load-more gives its page back,
        // so the next one asks for it again.
        mRefreshLayout.finishRefresh(false);
        // The check keeps the page number from dropping below 1 when a refresh or first load
        // fails.
        if (Page.page > 1) Page.page--;
    }
}
