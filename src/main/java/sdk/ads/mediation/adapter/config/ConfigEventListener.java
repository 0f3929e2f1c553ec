/*
 * Receives configuration errors as a code and message, and dislike reasons with their options.
 */
package sdk.ads.mediation.adapter.config;

public interface ConfigEventListener {
    void onError(int code, String message);
    void onDislike(String reason, DislikeOptions options);
}
