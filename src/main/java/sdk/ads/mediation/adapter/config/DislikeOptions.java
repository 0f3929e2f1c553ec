/*
 * Empty marker type carrying the options passed with a dislike event.
 */
package sdk.ads.mediation.adapter.config;

public interface DislikeOptions {
}
