/*
 * Single-method callback that hands a GetGameInfo result back to its caller.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.GetGameInfo;

/**
 * getGeneral result.
 */
public interface GeneralCallBack {
    void getCallBack(GetGameInfo getGameInfo);
}
