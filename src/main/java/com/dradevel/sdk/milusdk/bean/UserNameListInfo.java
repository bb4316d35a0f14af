package com.dradevel.sdk.milusdk.bean;

/**
 * 本地保存的账号
 * One row of the SQLite t_person table; never sent to the server.
 */
public class UserNameListInfo extends BaseBean {
    private String userName;
    private String passWord;
    /**
     * number has a setter but no getter, so it is only written.
     */
    private String number;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
