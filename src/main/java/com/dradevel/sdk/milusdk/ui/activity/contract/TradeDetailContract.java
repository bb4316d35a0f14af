/*
 * Declares the calls between the trade detail screen and its presenter: getTrade takes one trade
 * id, and the view receives getTradeSuccess with TradeDetailInfo or getTradeFail.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.TradeDetailInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;

/**
 * Contract pairing the trade detail view with its presenter.
 */
public interface TradeDetailContract {

    interface View extends BaseView {
        void getTradeSuccess(TradeDetailInfo tradeDetailInfo);

        void getTradeFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getTrade(String id);
    }
}
