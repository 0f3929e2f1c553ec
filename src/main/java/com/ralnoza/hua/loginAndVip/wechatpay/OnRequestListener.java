package com.ralnoza.hua.loginAndVip.wechatpay;

/**
 * The outcome of a WeChat pay request: 0 paid, 1 WeChat missing or too old, 2 bad parameters,
 * 3 failed, 4 cancelled.
 */
public interface OnRequestListener {
    void onCallback(int code, String msg);
}
