/*
 * Declares the calls between the sub-account list screen and its presenter: TABList takes no
 * arguments, and the view receives TABListSuccess with a getXhList or TABListFail.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.getXhList;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;

/**
 * Contract pairing the sub-account list view with its presenter.
 */
public interface TABListContract {

    interface View extends BaseView {
        void TABListSuccess(getXhList xhList);

        void TABListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void TABList();
    }
}
