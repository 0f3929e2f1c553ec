package com.ralnoza.hua.loginAndVip.wechatpay;

/**
 * Wechat authorized login return
 */
public class WechatLoginModel {
    public String access_token;
    public String openid;
    public String refresh_token;
    public String scope;  //Authorization scope
    public String unionid;
    public int expires_in; //access_token expiry
    public String errmsg;
    public String errcode;

}
