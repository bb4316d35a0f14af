package com.dradevel.sdk.milusdk.net;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs requests on the io scheduler and delivers results on the main thread, keeping the
 * subscriptions so clear() can drop them.
 */
public class RxManager {
    /**
     * Subscriptions added after clear() still run, and only a later clear() drops them.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Raw types: callers pair an Observable and a Subscriber whose type arguments differ.
     */
    @SuppressWarnings("unchecked")
    public void addSubscription(Observable observable, Subscriber subscriber) {
        // subscribeOn runs the request on io and observeOn delivers to the main thread, so the
        // subscriber may touch views.
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * clear, not unsubscribe: the manager stays usable for later subscriptions.
     */
    public void clear() {
        mCompositeSubscription.clear();
    }
}
