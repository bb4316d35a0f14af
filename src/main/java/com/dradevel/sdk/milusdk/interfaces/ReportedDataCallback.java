/*
 * Carries the message of a role report result, given to the constructor.
 */
package com.dradevel.sdk.milusdk.interfaces;

/**
 * 角色上报结果
 */
public class ReportedDataCallback {
    public String message;

    public ReportedDataCallback(String message) {
        this.message = message;
    }
}
