/*
 * Declares the calls between the game activity list screens and their presenter:
 * getGameActivityList asks for one Pagination page, and the view receives
 * getGameActivityListSuccess with GetGameActivityListInfo or getGameActivityListFail.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.GetGameActivityListInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;
import com.dradevel.sdk.milusdk.net.Pagination;

/**
 * Contract pairing the game activity list views with their presenter.
 */
public interface NewActContract {

    interface View extends BaseView {
        void getGameActivityListSuccess(GetGameActivityListInfo getGameActivityListInfo);

        void getGameActivityListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getGameActivityList(Pagination pagination);
    }
}
