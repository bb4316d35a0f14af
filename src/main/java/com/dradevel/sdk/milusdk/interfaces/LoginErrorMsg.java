package com.dradevel.sdk.milusdk.interfaces;

/**
 * 登录失败信息
 */
public class LoginErrorMsg {
}
