/*
 * Callback pair for a component becoming shown or hidden; neither method carries data.
 */
package adsdk.config;

public interface LifecycleCallback {
    void onShow();
    void onHide();
}
