/*
 * Stand-in for the NetEase one-tap login SDK's token listener (quicklogin is not served), in the
 * shape LoginIndexActivity implements.
 */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);

    void onCancelGetToken();
}
