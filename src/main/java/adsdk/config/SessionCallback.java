/*
 * Receives session events keyed by a long id plus package and category. Close, pause and resume
 * also report a duration, while onIdle and onCustom take no session id.
 */
package adsdk.config;

public interface SessionCallback {
    void onOpen(long sessionId, String pkg, String category);
    void onClose(long sessionId, long duration, String pkg, String category);
    void onPause(long sessionId, long pauseDuration, String pkg, String category);
    void onIdle();
    void onCustom(String eventName, String params);
    void onResume(long sessionId, long duration, String pkg, String category);
}
