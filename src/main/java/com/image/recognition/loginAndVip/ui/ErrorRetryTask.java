/*
 * Posted by ErrorCallback after a request error; running it resends updateVip for the same
 * activity and order number.
 */
package com.image.recognition.loginAndVip.ui;

final class ErrorRetryTask
        implements Runnable {
    final ErrorCallback owner;

    ErrorRetryTask(ErrorCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        String orderNo = owner.orderNo;
        VipActivity.updateVipOnServer(owner.host, orderNo);
    }
}
