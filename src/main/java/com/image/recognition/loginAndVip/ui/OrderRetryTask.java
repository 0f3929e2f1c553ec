/*
 * Posted by OrderCallback after a non-200 reply; running it resends updateVip for the same
 * activity and order number.
 */
package com.image.recognition.loginAndVip.ui;

final class OrderRetryTask
        implements Runnable {
    final OrderCallback owner;

    OrderRetryTask(OrderCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        VipActivity.updateVipOnServer(owner.host, owner.orderNo);
    }
}
