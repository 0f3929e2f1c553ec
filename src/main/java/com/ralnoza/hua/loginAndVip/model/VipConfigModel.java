package com.ralnoza.hua.loginAndVip.model;

import java.util.List;

/**
 * The VIP price list (api/queryVipPriceByKey): the goods on sale and which in-app pay ways the
 * server allows.
 */
public class VipConfigModel {
    private int code;
    private String msg;
    private List<VipGoodsModel> obj;
    private boolean isWechatAppPay;
    private boolean isAliAppPay;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }

    public boolean isWechatAppPay() {
        return isWechatAppPay;
    }

    public boolean isAliAppPay() {
        return isAliAppPay;
    }
}
