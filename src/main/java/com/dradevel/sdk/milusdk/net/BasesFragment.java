package com.dradevel.sdk.milusdk.net;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseFsragment with a presenter taken from the first generic argument (null for raw
 * subclasses). The view, the presenter and initView() are all ready when onCreateView returns,
 * so onStart/onResume of subclasses may use them.
 */
public abstract class BasesFragment<T extends BasePresenter> extends BaseFsragment {
    protected Context mContext;
    public T mPresenter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        mContext = getActivity();
        View view = instantiateView(inflater, container, savedInstanceState);
        // The presenter is created after the view is inflated, so instantiateView must not use
        // mPresenter.
        mPresenter = TUtil.getT(this, 0);
        if (mPresenter != null) {
            mPresenter.mContext = mContext;
            mPresenter.setVM(this);
        }
        // initView() runs last, so subclasses see both the view and the presenter.
        initView();
        return view;
    }

    protected abstract View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化控件
     */
    protected abstract void initView();

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null for raw subclasses, and when present it clears its subscriptions
        // after the fragment's own teardown.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
