/*
 * Receives the WeChat unified-order result and runs a WechatPayResultTask with its code and
 * message on the activity's UI thread, keeping the order number for the follow-up updateVip.
 */
package com.image.recognition.loginAndVip.ui;

import com.image.recognition.loginAndVip.wechatpay.OnRequestListener;

final class WechatPayCallback
        implements OnRequestListener {
    final VipActivity host;
    final String orderNo;

    WechatPayCallback(VipActivity activity, String orderNo) {
        host = activity;
        this.orderNo = orderNo;
    }

    @Override
    public final void onCallback(int code, String message) {
        host.runOnUiThread(new WechatPayResultTask(this, code, message));
    }
}
