/*
 * Receives named ad events with a params object, and coded error reports.
 */
package sdk.ads.mediation.adapter.config;

public interface AdEventListener {
    void onAdEvent(String eventName, CoroutineBuilders params);
    void onError(int errorCode, String errorMessage);
}
