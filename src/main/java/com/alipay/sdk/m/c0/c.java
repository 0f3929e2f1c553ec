/*
 * Abstract FrameLayout base that keeps the Activity it was built with and a version string fixed
 * at construction. Subclasses supply the two abstract methods, and the cookie helper relies on the
 * stored activity's application context.
 */
package com.alipay.sdk.m.c0;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class c extends FrameLayout {
    public Activity I7CEqĉI7CEqুĉ;

    public final String KQDQLQĊKQDQLQဃĊ;

    public c(Activity activity, String version) {
        super(activity);
        I7CEqĉI7CEqুĉ = activity;
        this.KQDQLQĊKQDQLQဃĊ = version;
    }

    /**
     * A null view is ignored, and any exception from resumeTimers is dropped.
     */
    public static void AZ46QĎAZ46QϼĎ(WebView webView) {
        if (webView != null) {
            try {
                webView.resumeTimers();
            } catch (Throwable e) {
            }
        }
    }

    public abstract boolean B1PQKđB1PQKǫđ();

    public abstract void erqXiĒerqXiوĒ();

    /**
     * A null or empty cookie does nothing. Otherwise the sync manager is created first so the
     * later getInstance call has an instance.
     */
    public void C88yzďC88yzֱď(String url, String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            CookieSyncManager.createInstance(I7CEqĉI7CEqুĉ.getApplicationContext()).sync();
            CookieManager instance = CookieManager.getInstance();
            instance.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
    }

	/**
	 * True only for exactly "v1"; a null version gives false rather than throwing.
	 */
	public boolean aMm2ĐaMm2ߙĐ() {
		return "v1".equals(KQDQLQĊKQDQLQဃĊ);
	}
}
