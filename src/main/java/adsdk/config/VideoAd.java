/*
 * Extends BaseAd with the listener types a video ad reports to. Lifecycle events pass the ad
 * itself, progress comes as current and total values, and errors carry the ad's code plus a
 * channel code.
 */
package adsdk.config;

/**
 * 视频广告定义
 */
public interface VideoAd extends BaseAd {
    /**
     * 视频广告事件监听
     */
    public interface VideoAdListener {
        /**
         * 视频被展示
         */
        void onAdShown(VideoAd videoAd);

        /**
         * 视频被点击
         */
        void onAdClicked(VideoAd videoAd);

        /**
         * 视频被关闭
         */
        void onAdClosed(VideoAd videoAd);

        /**
         * 视频播放错误
         */
        void onVideoError(int errorCode, int channelErrorCode);

        /**
         * 视频加载完成
         */
        void onAdLoaded(VideoAd videoAd);

        /**
         * 视频开始播放
         */
        void onVideoStart(VideoAd videoAd);

        void onProgressUpdate(long current, long duration);


    }

    /**
     * 空的标记接口
     */
    public interface NoopCallback {

    }


    /**
     * Carries only one code, unlike onVideoError, which also passes the channel's own code.
     */
    public interface ErrorCodeListener {
        void onError(int code);
    }
}
