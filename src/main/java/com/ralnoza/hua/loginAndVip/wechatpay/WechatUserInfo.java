package com.ralnoza.hua.loginAndVip.wechatpay;

/**
 * WeChat user data
 */
public class WechatUserInfo{
    public String openid;
    public String nickname; //user nickname
    public String headimgurl;//user avatar url
    /** WeChat user information authorization failed*/
    public String errcode;
    public String errmsg;
}
