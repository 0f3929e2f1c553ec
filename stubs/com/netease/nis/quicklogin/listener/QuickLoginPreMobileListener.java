/*
 * Stand-in for the NetEase one-tap login SDK's number pre-fetch listener (quicklogin is not served).
 */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
