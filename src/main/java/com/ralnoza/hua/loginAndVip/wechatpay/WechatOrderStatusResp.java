package com.ralnoza.hua.loginAndVip.wechatpay;

/**
 * The answer of wxPayOnConfig/queryOrderStatusOnPackageName; trade_state "SUCCESS" means paid.
 */
public class WechatOrderStatusResp {
    public int code;
    public String msg;
    public OrderState data;

    public static class OrderState {
        public String out_trade_no;
        public String trade_state;
    }
}
