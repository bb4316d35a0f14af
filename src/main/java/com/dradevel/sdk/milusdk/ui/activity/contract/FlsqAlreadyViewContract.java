/*
 * Declares the calls between the applied-rebate list screen and its presenter: getFlsqList asks
 * for one Pagination page, and the view receives getFlsqListSuccess with RebatedInfo or
 * getFlsqListFail.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.RebatedInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;
import com.dradevel.sdk.milusdk.net.Pagination;

/**
 * Contract pairing the applied-rebate list view with its presenter.
 */
public interface FlsqAlreadyViewContract {

    interface View extends BaseView {
        void getFlsqListSuccess(RebatedInfo rebatedInfo);

        void getFlsqListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getFlsqList(Pagination pagination);
    }
}
