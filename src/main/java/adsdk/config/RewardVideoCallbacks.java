/*
 * Declares the rewarded-video listener for load, show, skip, completion, failure and close, plus
 * reward verification in two abstract overloads, the deprecated one and a Bundle-based one, which
 * every implementor must both provide.
 */
package adsdk.config;

import android.os.Bundle;

/**
 * 视频激励回调监听
 */
public interface RewardVideoCallbacks {
    interface RewardVideoListener {
        /**
         * 奖励验证回调
         */
        @Deprecated
        void onRewardVerify(boolean rewardVerify, int amount, String rewardName, int rewardCount, String msg);
        void onRewardVerify(boolean rewardVerify, int amount, Bundle extraInfo);

        void onAdLoaded();

        void onSkippedVideo();

        /**
         * 视频播完的回调。
         */
        void onVideoComplete();

        void onAdShown();

        void onAdFailed();

        void onAdClosed();
    }
}
