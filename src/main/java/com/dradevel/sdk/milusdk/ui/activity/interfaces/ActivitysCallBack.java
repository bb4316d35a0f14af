/*
 * Single-method callback that hands a MemberInfo result back to its caller.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.MemberInfo;

/**
 * getActivity and getReceiveGift results.
 */
public interface ActivitysCallBack {
    void getCallBack(MemberInfo memberInfo);
}
