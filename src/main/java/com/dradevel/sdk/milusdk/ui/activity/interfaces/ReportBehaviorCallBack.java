/*
 * Single-method callback that hands a ReportBean result back to its caller.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.ReportBean;

/**
 * reportBehavior result.
 */
public interface ReportBehaviorCallBack {
    void getCallBack(ReportBean reportBean);
}
