/*
 * Defines a splash ad that is given an event listener and then rendered into a caller-supplied
 * ViewGroup. A separate lifecycle listener type reports shown, closed and timeout, and only its
 * onAdShown receives the ad.
 */
package adsdk.config;

import android.view.ViewGroup;

/**
 * 开屏广告定义
 */
public interface SplashAd {

    /**
     * Covers show, click and error only. Closed and timeout arrive through
     * SplashLifecycleListener.
     */
    public interface SplashEventListener {
        public void onAdError(SplashAd splashAd, int code);

        public void onAdClicked(SplashAd splashAd);

        public void onAdShow(SplashAd splashAd);
    }

    public void setSplashAdListener(SplashEventListener eventListener);

    public void showSplashView(ViewGroup parent);

    public interface SplashLifecycleListener {
        public void onAdShown(SplashAd splashAd);

        public void onAdClosed();

        public void onAdTimeout();
    }

}
