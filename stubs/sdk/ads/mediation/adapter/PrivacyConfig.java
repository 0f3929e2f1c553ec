/*
 * Stand-in for the ad SDK's privacy settings type (the mediation layer, not served), the
 * parameter of sdk.ads.mediation.adapter.config.ConfigUpdater.updatePrivacyConfig. Nothing reads
 * it, so it declares nothing.
 */
package sdk.ads.mediation.adapter;

public interface PrivacyConfig {
}
