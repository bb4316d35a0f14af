/*
 * Base fragment that defers data loading until its view exists and it is visible, then calls
 * initData once per created view. Visibility comes from either setUserVisibleHint, as in a pager,
 * or onHiddenChanged, as with show and hide; both feed lazyLoad through onVisible.
 */
package com.dradevel.sdk.milusdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFsragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    public boolean isVisible;
    protected LayoutInflater inflater;
    public boolean isPrepared;
    public boolean isFirstLoad = true;
    protected String fragmentTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before this.inflater is set, so subclasses should use the inflater
        // parameter there. Resetting isFirstLoad lets a recreated view load its data again.
        View view = initView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        isFirstLoad = true;
        isPrepared = true;
        lazyLoad();
        return view;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 检测网络
     *
     * @param context 上下文对象
     * @return 有网络返回true/无网络返回false
     */
    @SuppressWarnings("static-access")
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 可见
     */
    protected void onVisible() {
        lazyLoad();

    }

    /**
     * 懒加载，延迟加载
     */
    protected void lazyLoad() {
        // All three flags must hold. For example, a visible hint that arrives before onCreateView
        // returns early here, and the load then happens when onCreateView calls lazyLoad with
        // isVisible already true.
        if (!isPrepared || !isVisible || !isFirstLoad) {
            return;
        }
        isFirstLoad = false;
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 获取fragmet的标题。
     *
     * @return
     */
    public String getTitle() {
        // A null or empty title comes back as "".
        return TextUtils.isEmpty(this.fragmentTitle) ? "" :this.fragmentTitle;
    }

    /**
     * 设置fragment的标题。
     */
    public void setTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }
}
