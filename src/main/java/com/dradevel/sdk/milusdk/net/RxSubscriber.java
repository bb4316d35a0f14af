package com.dradevel.sdk.milusdk.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import rx.Subscriber;

/**
 * Unwraps the BaseResponse check: a failed envelope goes to _onError with the server message,
 * anything else to _onNext. showDialog shows a loading dialog while the request runs, when the
 * context is an Activity.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    private Context mContext;
    /**
     * This is the fixed loading text; there is no setter.
     */
    private String msg = "加载中...";
    private boolean showDialog;

    public RxSubscriber(Context context, boolean showDialog) {
        this.mContext = context;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an Activity can host a dialog window, so other contexts get no dialog.
        if (showDialog && mContext instanceof Activity) {
            LoadingDialog.showDialogForLoading((Activity) mContext, msg, true);
        }
    }

    @Override
    public void onCompleted() {
        // onCompleted comes after onNext, so _onNext runs while the dialog is still shown.
        if (showDialog) {
            LoadingDialog.cancelDialogForLoading();
        }
    }

    @Override
    public void onNext(T t) {
        // A failed envelope still completes the stream normally, so onCompleted, not onError,
        // closes the dialog.
        if (t instanceof BaseResponse && !((BaseResponse) t).isSuccess()) {
            _onError(((BaseResponse) t).msg);
        } else {
            _onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (showDialog) {
            LoadingDialog.cancelDialogForLoading();
        }
        e.printStackTrace();
        // No network takes priority over the exception's own message.
        if (!NetWorkUtils.isNetConnected(mContext)) {
            _onError("网络不可用，请检查网络设置");
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            _onError(e.getMessage());
        } else {
            // This is the fallback when the exception has no message.
            _onError("请求失败，请稍后重试");
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
