/*
 * Empty marker type used as the params object of ad events.
 */
package sdk.ads.mediation.adapter.config;

public interface CoroutineBuilders {
}
