/*
 * Holds a successful payment's amount and message as public fields.
 */
package com.dradevel.sdk.milusdk.interfaces;

/**
 * 支付成功信息
 */
public class PaymentCallbackInfo {
    public double money;
    public String msg;
}
