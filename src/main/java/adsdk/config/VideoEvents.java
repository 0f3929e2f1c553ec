package adsdk.config;

/**
 * Declares nothing itself; it only groups PlaybackCallback.
 */
public interface VideoEvents {
    // 播放状态回调接口
    interface PlaybackCallback {
        void onPlayStart();        // 播放开始
        void onPlayPause();        // 播放暂停
        void onPlayResume();       // 播放恢复
        void onVideoComplete();    // 播放完成
        void onPlayError();        // 播放错误
    }
}
