package com.dradevel.sdk.milusdk.interfaces;

/**
 * 登录回调, given by the host game to MaiySDKManager.showLogin.
 */
public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);

    /**
     * LoginErrorMsg has no fields, so a login error carries no detail.
     */
    void loginError(LoginErrorMsg loginErrorMsg);
}
