/*
 * Stand-in for the NetEase one-tap number login SDK (quicklogin and the carrier SDKs under it are
 * not served; there is no SIM carrier here). Fetching the number and the login token both report
 * failure ("unavailable") on the main thread, so the caller falls back to SMS-code login.
 */
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public final class QuickLogin {

    public static final String UNAVAILABLE = "本机号码一键登录不可用";

    private static final QuickLogin INSTANCE = new QuickLogin();
    private final Handler main = new Handler(Looper.getMainLooper());

    private QuickLogin() {
    }

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        main.post(() -> listener.onGetMobileNumberError("", UNAVAILABLE));
    }

    public void onePass(QuickLoginTokenListener listener) {
        main.post(() -> listener.onGetTokenError("", UNAVAILABLE));
    }

    /** Closes the one-tap login page; the stand-in never opens one. */
    public void quitActivity() {
    }
}
