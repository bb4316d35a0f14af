/*
 * Declares the calls between the customer-service screens and their presenter: getKefu takes no
 * arguments, and the view receives getKefuSuccess with KefuInfo or getKefuFail.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.KefuInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;

/**
 * Contract pairing the customer-service views with their presenter.
 */
public interface ServiceContract {

    interface View extends BaseView {
        void getKefuSuccess(KefuInfo kefuInfo);

        void getKefuFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getKefu();
    }
}
