package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.GuideInfo;
import com.dradevel.sdk.milusdk.bean.RebatedInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;
import com.dradevel.sdk.milusdk.net.Pagination;

/**
 * Contract pairing the rebate views with their presenter: the claimable rebate list (getFlsqList)
 * and the rebate guide list (getFlznList).
 */
public interface FlsqViewContract {

    /**
     * Each list has its own success and failure pair, so the two requests report separately.
     * Failures carry no message.
     */
    interface View extends BaseView {
        void getFlsqListSuccess(RebatedInfo rebatedInfo);

        void getFlsqListFail();

        void getFlznListSuccess(GuideInfo guideInfo);

        void getFlznListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getFlsqList(Pagination pagination);

        public abstract void getFlznList(Pagination pagination);
    }
}
