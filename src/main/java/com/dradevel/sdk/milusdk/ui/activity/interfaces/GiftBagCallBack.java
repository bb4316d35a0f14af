/*
 * Single-method callback that hands a GiftBagListInfo result back to its caller.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;

/**
 * getGift result.
 */
public interface GiftBagCallBack {
    void getCallBack(GiftBagListInfo giftBagListInfo);
}
