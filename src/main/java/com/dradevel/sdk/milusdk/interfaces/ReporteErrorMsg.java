/*
 * Carries the message of a failed role report in one public field.
 */
package com.dradevel.sdk.milusdk.interfaces;

/**
 * 角色上报失败信息
 */
public class ReporteErrorMsg {
    public String message;
}
