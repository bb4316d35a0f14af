package com.dradevel.sdk.milusdk.interfaces;

/**
 * 支付回调, given by the host game to MaiySDKManager.showPay.
 */
public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    /**
     * This is separate from paymentClose, which reports closing the page, neither success nor
     * failure.
     */
    void paymentError(PaymentErrorMsg paymentErrorMsg);

    /** The payment page was closed. */
    void paymentClose();
}
