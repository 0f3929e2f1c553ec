package adsdk.config;

/**
 * 完成回调
 */
public interface CompletionCallback {
    /**
     * 回调函数
     */
    public void onComplete();
}
