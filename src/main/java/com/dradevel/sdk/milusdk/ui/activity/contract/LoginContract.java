/*
 * Declares the calls between the login screen and its presenter: login takes a login type,
 * username and password, and the view receives loginSuccess with LoginInfo or loginFail;
 * getAgentInfo has no view callback.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;

/**
 * Contract pairing the login view with its presenter.
 */
public interface LoginContract {

    interface View extends BaseView {
        void loginSuccess(LoginInfo loginInfo);

        void loginFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void login(String loginType, String userName, String psw);

        public abstract void getAgentInfo();
    }
}
