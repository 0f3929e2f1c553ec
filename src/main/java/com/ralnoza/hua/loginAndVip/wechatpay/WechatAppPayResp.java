package com.ralnoza.hua.loginAndVip.wechatpay;

/**
 * The answer of wxPayOnConfig/createOrderOnPackageName: the parameters of WeChat's pay request.
 */
public class WechatAppPayResp {
    public int code;
    public String msg;
    public PayData data;

    public static class PayData {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }
}
