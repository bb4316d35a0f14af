/*
 * Single-method callback that hands a LoginInfo result back to its caller.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.LoginInfo;

/**
 * login and boxAuth results.
 */
public interface LoginfoCallBack {
    void getCallBack(LoginInfo loginInfo);
}
