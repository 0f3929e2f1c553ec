/*
 * Defines the ad loading entry points and the callback interfaces that carry results back. The
 * banner load reports through AdListCallback and the splash load through AdEventListener; the
 * other callback interfaces are not named by either load method here.
 */
package adsdk.config;

import java.util.List;

public interface AdLoader {
    /**
     * Results arrive through onAdLoaded or onError on the callback, not as a return value.
     */
    void loadBannerExpressAd(AdSlot adSlot, AdListCallback callback);
    /**
     * The outcome comes through adEventListener, not a return value. This interface does not fix
     * the unit of timeout, and onSplashTimeout is the listener method for that outcome.
     */
    void loadSplashAd(AdSlot adSlot, AdEventListener adEventListener, int timeout);

    interface AdListCallback {
        void onAdLoaded(List<ExpressAdView> adList);
        void onError(int code, String message);
    }
    /**
     * onSplashFailed and onSplashFinished receive an AdError alongside the event.
     */
    interface AdEventListener {
        void onSplashLoaded(SplashAd splashAd);
        void onSplashFailed(AdError adError);
        void onSplashFinished(SplashAd splashAd, AdError adError);
        void onSplashTimeout(SplashAd splashAd);
    }
    interface ListAdCallback {
        void onSuccess(List<VideoAd> adList);
        void onError(int code, String message);
    }
    interface NativeAdCallback {
        void onSuccess(List<TouchEvents> adList);
        void onError(int code, String message);
    }

    /**
     * Elements are plain Object, so a receiver must cast each one to its concrete ad type.
     */
    interface FeedAdCallback {
        void onSuccess(List<Object> adList);
        void onError(int code, String message);
    }
    /**
     * onAdLoaded and onAdShown both pass the RewardAd, while the deprecated onAdLoad carries no
     * ad.
     */
    interface RewardAdCallback {
        @Deprecated
        void onAdLoad();
        void onAdLoaded(RewardAd rewardAd);
        void onError(int code, String message);
        void onAdShown(RewardAd rewardAd);
    }

    /**
     * Same shape as RewardAdCallback, but passes VideoEvents where that one passes a RewardAd.
     */
    interface SplashAdCallback {
        @Deprecated
        void onAdLoad();
        void onAdLoaded(VideoEvents videoEvents);
        void onError(int code, String message);
        void onAdShown(VideoEvents videoEvents);
    }
}
