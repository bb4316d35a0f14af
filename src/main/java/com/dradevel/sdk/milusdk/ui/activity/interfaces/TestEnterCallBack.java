/*
 * Single-method callback that hands a TestEnterInfo result back to its caller.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.TestEnterInfo;

/**
 * testEnter result.
 */
public interface TestEnterCallBack {
    void getCallBack(TestEnterInfo testEnterInfo);
}
