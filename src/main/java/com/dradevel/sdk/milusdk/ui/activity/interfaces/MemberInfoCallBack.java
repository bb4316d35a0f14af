package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.MemberInfo;

/**
 * getMemberInfo, enter, certification and getRandUsername results.
 */
public interface MemberInfoCallBack {
    /**
     * Four requests share this callback and the MemberInfo result type.
     */
    void getCallBack(MemberInfo memberInfo);
}
