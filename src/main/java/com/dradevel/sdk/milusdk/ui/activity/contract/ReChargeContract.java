/*
 * Declares the calls between the recharge history screen and its presenter: getRechargeList asks
 * for one Pagination page, and the view receives getReChargeSuccess with GetRechargeinfo or
 * getReChargeFail.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.GetRechargeinfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;
import com.dradevel.sdk.milusdk.net.Pagination;

/**
 * Contract pairing the recharge history view with its presenter.
 */
public interface ReChargeContract {

    interface View extends BaseView {
        void getReChargeSuccess(GetRechargeinfo getRechargeinfo);

        void getReChargeFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getRechargeList(Pagination pagination);
    }
}
