package com.dradevel.sdk.milusdk.bean;

/**
 * 验证码
 * data of sendVerificationCode; no field is read.
 */
public class VerifyCodeInfo extends BaseBean {
}
