package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;
import com.dradevel.sdk.milusdk.net.Pagination;

/**
 * Contract pairing the gift list view with its presenter.
 */
public interface GitBagContract {

    interface View extends BaseView {
        void getGiftListSuccess(GiftBagListInfo giftBagListInfo);

        void getGiftListFail();
    }

    /**
     * Pagination selects the page, and the result arrives through getGiftListSuccess or
     * getGiftListFail.
     */
    abstract class Presenter extends BasePresenter<View> {
        /**
         * isReceived selects the received gifts; type is "", "general" or "recharge".
         */
        public abstract void getGiftList(boolean isReceived, String type, Pagination pagination);
    }
}
