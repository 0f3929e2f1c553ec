/*
 * Handles an error from the updateVip request. After hiding the loading dialog, it takes one of
 * two paths. If any of the activity's retryCount attempts remain, it uses one and posts an
 * ErrorRetryTask on the top bar 1000 ms later. Once none remain, it marks the current user VIP
 * locally with the chosen tier, this order number and openVipFaild set, and passes that user to
 * onVipOpenSuccess.
 */
package com.image.recognition.loginAndVip.ui;

import com.image.recognition.ViewIds;
import com.image.recognition.loginAndVip.model.User;
import com.image.recognition.util.UserManager;
import com.image.recognition.util.VipTypeUtil;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import g.a.a.e.c;

final class ErrorCallback<T>
        implements c<Throwable> {
    final VipActivity host;
    final String orderNo;

    ErrorCallback(VipActivity activity, String orderNo) {
        host = activity;
        this.orderNo = orderNo;
    }

    @Override
    public final void a(Throwable throwable) {
        VipActivity.hideLoadingDialog(host);
        if (VipActivity.getRetryCount(host) > 0) {
            VipActivity.setRetryCount(host, VipActivity.getRetryCount(host) - 1);
            ((QMUITopBarLayout) host.findViewCached(ViewIds.topBar)).postDelayed(new ErrorRetryTask(this), 1000L);
        } else {
            VipActivity.hideLoadingDialog(host);
            User user = UserManager.getInstance().getCurUser();
            user.setIsVip(1);
            user.setVipType(VipTypeUtil.toVipTypeCode(VipActivity.getCurVipType(host)));
            user.setOrderNo(orderNo);
            user.setOpenVipFaild(true);
            VipActivity.notifyVipOpenSuccess(host, user);
        }
    }
}
