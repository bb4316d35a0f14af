package com.dradevel.sdk.milusdk.bean;

/**
 * 登录信息
 * data of login and boxAuth; saved whole under sp_key_login_info, where DataUtil reads the token.
 */
public class LoginInfo extends BaseBean {
    private String username;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
