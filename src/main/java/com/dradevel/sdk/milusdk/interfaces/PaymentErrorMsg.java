/*
 * Holds a failed payment's code, message and amount as public fields.
 */
package com.dradevel.sdk.milusdk.interfaces;

/**
 * 支付失败信息
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    /** 预充值的金额 */
    public double money;
}
