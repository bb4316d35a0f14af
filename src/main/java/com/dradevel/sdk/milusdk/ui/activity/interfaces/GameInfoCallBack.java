package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.GetGameInfo;

/**
 * getGameInfo, getTopActivity and getOpenServices results.
 */
public interface GameInfoCallBack {
    /**
     * Three requests share this callback and the GetGameInfo type.
     */
    void getCallBack(GetGameInfo getGameInfo);
}
