package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;

/**
 * Contract pairing the register, phone binding and password reset views with their presenter.
 * getVerifyCode on the view is the verification-code failure callback; forgetPwdCode is the
 * password-reset failure callback.
 */
public interface RegisterContract {

    /**
     * Failure callbacks take no arguments, so the view shows its own text rather than the
     * server's.
     */
    interface View extends BaseView {
        void getVerifyCode();

        void getVerifyCodeSuccess();

        void registerSuccess();

        void registerFail();

        void forgetPwdSuccess();

        void forgetPwdCode();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * codeType "1" register, "2" set, "3" reset, "4" unset.
         */
        public abstract void getVerifyCode(String phone, String codeType);

        /**
         * registerType "2" registers by phone with the code; other types by username alone.
         */
        public abstract void register(String registerType, String pws, String username, String code);

        /**
         * phone identifies the account and pws is the new password. code is the one obtained with
         * getVerifyCode, codeType "3".
         */
        public abstract void forgetPwd(String phone, String pws, String code);
    }
}
