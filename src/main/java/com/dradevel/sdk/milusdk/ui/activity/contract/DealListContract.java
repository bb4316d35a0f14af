/*
 * Declares the calls between the trade list screen and its presenter: getDealList asks for one
 * Pagination page, and the view receives getDealListSuccess with DealLisInfo or getDealListFail.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.DealLisInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;
import com.dradevel.sdk.milusdk.net.Pagination;

/**
 * Contract pairing the trade list view with its presenter.
 */
public interface DealListContract {

    interface View extends BaseView {
        void getDealListSuccess(DealLisInfo dealLisInfo);

        void getDealListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getDealList(Pagination pagination);
    }
}
