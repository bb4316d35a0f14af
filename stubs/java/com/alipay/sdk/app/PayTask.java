// Stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app), which is not served. No payment is
// made: pay answers in the legacy result form with 6001 (用户中途取消, not paid); only a test's own
// call to setPaidForTest(true) makes it answer 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    /**
     * For tests only; nothing in the app calls it.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Ignores showLoading and never blocks, unlike the SDK's pay.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={处理成功};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

}
