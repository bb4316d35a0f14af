package com.dradevel.sdk.milusdk.interfaces;

/**
 * 登录失败信息
 */
public class LoginErrorMsg {
    public int code;
    public String msg;
}
