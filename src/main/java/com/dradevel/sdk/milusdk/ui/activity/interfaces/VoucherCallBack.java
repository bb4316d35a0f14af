package com.dradevel.sdk.milusdk.ui.activity.interfaces;

/**
 * receiveVoucher outcome: "领取成功" or the server message.
 */
public interface VoucherCallBack {
    /**
     * The message is the success text or the server's own message.
     */
    void getCallBack(String message);
}
