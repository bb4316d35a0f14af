package com.dradevel.sdk.milusdk.net;

/**
 * The same base as BaseActivity, under the name MyCenter and DealFragment use.
 */
public abstract class BasesActivity<T extends BasePresenter> extends BaseActivity<T> {
}
