/*
 * Base for the SDK's activities. It registers each activity with AppManager, applies a no-title
 * window, a hidden adjust-pan keyboard and a status bar style, wires a presenter obtained through
 * TUtil.getT, and tears these down in onDestroy. Subclasses supply the layout in createContentView
 * and their view setup in initView, which runs last so that the presenter and mContext are ready.
 * Helpers start activities by class with optional extras and show or hide a loading dialog.
 */
package com.dradevel.sdk.milusdk.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dradevel.sdk.milusdk.util.StatusBarCompat;
import com.dradevel.sdk.milusdk.util.StatusBarUtil;

public abstract class BaseActivity<T extends BasePresenter> extends FragmentActivity {

    /**
     * 日志输出标志 TAG
     */
    public String TAG = "";
    /**
     * Presenter层的引用
     */
    public T mPresenter;

    public Context mContext;

    public RxManager mRxManager;

    View.OnClickListener backOnClickListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because requestWindowFeature must be called before any
        // content is set; it also registers this activity with AppManager, which onDestroy undoes
        // through finishActivity.
        doBeforeSetcontentView();
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The second call replaces the first, so it carries both the hidden state and ADJUST_PAN.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//隐藏键盘

        mRxManager = new RxManager();
        // Subclasses set their layout here, before the status bar setup and before initView.
        createContentView(savedInstanceState);

        setupStatusBar();
        mContext = this;

        // getT may return null, in which case no presenter is wired and onDestroy skips it;
        // otherwise the presenter gets this activity as its mContext and through setVM.
        mPresenter = TUtil.getT(BaseActivity.this, 0);
        if (mPresenter != null) {
            mPresenter.mContext = this;
            mPresenter.setVM(this);
        }
        initView();
    }


    protected abstract void createContentView(Bundle savedInstanceState);

    /**
     * 初始化相关的View
     */
    public abstract void initView();

    /**
     * 设置状态栏颜色
     */
    private void setupStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // When setStatusBarDarkTheme returns false, the status bar falls back to plain white
        // (#FFFFFF).
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        }
    }

    @SuppressWarnings("unused")
    private void initStateBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unused")
    public void SetStatusBarColor(int color) {
        StatusBarCompat.setStatusBarColor(this, color);

    }

    protected void SetStatusBarColor() {

    }

    @SuppressWarnings("unused")
    protected void SetTranslanteBar() {
        StatusBarCompat.translucentStatusBar(this);
    }

    /**
     * 设置request window
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void doBeforeSetcontentView() {
        AppManager.getAppManager().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(clazz, null, requestCode);
    }

    /**
     * A null bundle starts the activity with no extras; the result returns to onActivityResult
     * under requestCode.
     */
    public void startActivityForResult(Class<?> clazz, Bundle b, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class<?> clazz, Bundle b) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    public void showNetErrorTip() {
    }

    public void showNetErrorTip(String msg) {
    }

    public void showToastWithImg(String message, int resId) {
    }


    public void startProgressDialog(String hint) {
        LoadingDialog.showDialogForLoading(this, hint, true);
    }

    public void stopProgressDialog() {
        LoadingDialog.cancelDialogForLoading();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is destroyed and the RxManager cleared before the activity is removed from
        // AppManager.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        this.mRxManager.clear();
        AppManager.getAppManager().finishActivity(this);
    }
}
