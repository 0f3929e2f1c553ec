package adsdk.config;

import android.view.ViewGroup;

/**
 * 开屏广告定义
 */
public interface SplashAd {

    /**
     * Covers load, click and error only. Shown, closed and timeout arrive through
     * SplashLifecycleListener.
     */
    public interface SplashEventListener {
        public void onAdError(SplashAd splashAd, int code);

        public void onAdClicked(SplashAd splashAd);

        public void onAdLoaded(SplashAd splashAd);
    }

    public void setSplashAdListener(SplashEventListener eventListener);

    public void showSplashView(ViewGroup parent);

    public interface SplashLifecycleListener {
        public void onAdShown(SplashAd splashAd);

        public void onAdClosed();

        public void onAdTimeout();
    }

}
