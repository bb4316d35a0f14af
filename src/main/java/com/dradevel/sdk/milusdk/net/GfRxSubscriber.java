package com.dradevel.sdk.milusdk.net;

import android.content.Context;

/**
 * RxSubscriber for answers that are not wrapped in a BaseResponse (reportBehavior): the bean goes
 * to _onNext as it is, with no code check. Loading dialog and error texts are RxSubscriber's.
 */
public abstract class GfRxSubscriber<T> extends RxSubscriber<T> {

    public GfRxSubscriber(Context context, boolean showDialog) {
        super(context, showDialog);
    }

    @Override
    public void onNext(T t) {
        // This skips RxSubscriber's BaseResponse check, so a BaseResponse with a nonzero code
        // would still reach _onNext.
        _onNext(t);
    }
}
