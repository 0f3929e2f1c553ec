package com.ralnoza.hua.loginAndVip.model;

/**
 * The account answer of the server (login, register, relogin, VIP check): a code, a message and
 * the user. Code 200 is success.
 */
public class ApiModel {
    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
