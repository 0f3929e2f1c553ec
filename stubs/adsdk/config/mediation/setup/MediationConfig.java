/*
 * Stand-in for the ad SDK's mediation config (the ad SDK behind adsdk.config is not served), held
 * by AdConfigImpl. The stand-in has no mediation, so it declares nothing.
 */
package adsdk.config.mediation.setup;

public interface MediationConfig {
}
