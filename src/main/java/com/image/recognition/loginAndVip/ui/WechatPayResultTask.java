/*
 * Acts on a WeChat payment result on the UI thread. A code of 0 reports the order through
 * updateVip; any other code hides the loading dialog and shows the returned message as an error
 * tip on the top bar.
 */
package com.image.recognition.loginAndVip.ui;

import com.image.recognition.ViewIds;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

final class WechatPayResultTask
        implements Runnable {
    final WechatPayCallback owner;
    final int code;
    final String message;

    WechatPayResultTask(WechatPayCallback callback, int code, String message) {
        owner = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // For code 0 the loading dialog stays up, and the updateVip callbacks hide it later.
        if (code == 0) {
            VipActivity.updateVipOnServer(owner.host, owner.orderNo);
        } else {
            VipActivity.hideLoadingDialog(owner.host);
            VipActivity.showTopBarTip(owner.host, (QMUITopBarLayout) owner.host.findViewCached(ViewIds.topBar), message);
        }
    }
}
