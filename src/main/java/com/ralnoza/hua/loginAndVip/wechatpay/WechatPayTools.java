/*
 * Passes a server-made WeChat pay order to the WeChat app and later reports the outcome to the
 * caller's listener. doWXPay checks that WeChat is installed and the parsed parameters are
 * complete, parks the listener in a static slot, then sends the request. onResp, fed by the pay
 * entry activity, takes that slot and maps WeChat's error code onto the listener codes. Only one
 * request can wait at a time: a second doWXPay replaces the parked listener.
 */
package com.ralnoza.hua.loginAndVip.wechatpay;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Native WeChat pay: sends the server's pay parameters to the WeChat app through the WeChat open
 * SDK. WeChat answers in WXPayEntryActivity, which hands the answer to onResp.
 */
public class WechatPayTools {

    /**
     * Set just before sendReq; cleared when the answer arrives or sending fails.
     */
    private static OnRequestListener pending;

    public static void doWXPay(Context context, String appId, String json, OnRequestListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        if (!api.isWXAppInstalled()) {
            listener.onCallback(1, "未安装微信或微信版本过低");
            return;
        }
        WechatAppPayResp.PayData data;
        try {
            data = new Gson().fromJson(json, WechatAppPayResp.PayData.class);
        } catch (JsonSyntaxException e) {
            data = null;
        }
        // Unparsable json, a null result or any empty signing field ends with code 2 before
        // anything is sent; packageValue is not checked.
        if (data == null || TextUtils.isEmpty(data.partnerId) || TextUtils.isEmpty(data.prepayId)
                || TextUtils.isEmpty(data.nonceStr) || TextUtils.isEmpty(data.timeStamp) || TextUtils.isEmpty(data.sign)) {
            listener.onCallback(2, "参数错误");
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = data.partnerId;
        req.prepayId = data.prepayId;
        req.packageValue = data.packageValue;
        req.nonceStr = data.nonceStr;
        req.timeStamp = data.timeStamp;
        req.sign = data.sign;
        pending = listener;
        if (!api.sendReq(req)) {
            pending = null;
            listener.onCallback(3, "支付失败");
        }
    }

    /** WeChat's answer to the last pay request. */
    public static void onResp(BaseResp resp) {
        // Read and cleared first, so a repeated or late answer finds null and is ignored.
        OnRequestListener listener = pending;
        pending = null;
        if (listener == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onCallback(0, "支付成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCallback(4, "支付取消");
        } else {
            listener.onCallback(3, resp.errStr);
        }
    }
}
