package com.dradevel.sdk.milusdk.net;

import android.content.Context;

/**
 * Presenters are created by TUtil through their no-arg constructor; the hosting screen then sets
 * mContext and calls setVM. T is unbounded because raw BaseActivity subclasses pass themselves.
 */
public abstract class BasePresenter<T> {
    public Context mContext;
    public T mView;
    /**
     * Each presenter has its own manager, and onDestroy clears it so results stop reaching a
     * destroyed view.
     */
    public RxManager mRxManage = new RxManager();

    /**
     * The hosting screen calls this after it sets mContext.
     */
    public void setVM(T v) {
        this.mView = v;
    }

    public void onDestroy() {
        mRxManage.clear();
    }
}
