/*
 * Single-method callback that hands a VersionInfo result back to its caller.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.VersionInfo;

/**
 * getUpdate result.
 */
public interface UpdateCallBack {
    void getCallBack(VersionInfo versionInfo);
}
