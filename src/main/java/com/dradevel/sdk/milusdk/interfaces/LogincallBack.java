package com.dradevel.sdk.milusdk.interfaces;

/**
 * 登录成功回传参数: the sub-account the user entered the game with.
 */
public class LogincallBack {
    public String altUsername;
    /** Unix seconds */
    public long logintime;
    public String sign;

    /**
     * This is the only constructor, and it sets all three public fields once.
     */
    public LogincallBack(String altUsername, long logintime, String sign) {
        this.altUsername = altUsername;
        this.logintime = logintime;
        this.sign = sign;
    }
}
