/*
 * Holds the testEnter answer: an alias, the alternate username, the login time and a sign.
 */
package com.dradevel.sdk.milusdk.bean;

/**
 * 测试进入
 * data of testEnter.
 */
public class TestEnterInfo extends BaseBean {
    private String alias;
    private String altUsername;
    /** Unix seconds */
    private long loginTime;
    private String sign;

    public String getAlias() {
        return alias;
    }

    public String getAltUsername() {
        return altUsername;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getSign() {
        return sign;
    }
}
