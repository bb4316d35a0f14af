package com.dradevel.sdk.milusdk.ui.activity.interfaces;

/**
 * Role report outcome: "上报成功" or the server message.
 */
public interface ReportCallBack {
    /**
     * The message is the success text or the server's own message.
     */
    void getCallBack(String message);
}
