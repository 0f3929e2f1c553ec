/*
 * Stand-in for the ad SDK's mediation listener (the ad SDK behind adsdk.config is not served),
 * returned by AdConfigBase.getMediationAdListener. The stand-in has no mediation.
 */
package adsdk.config.mediation.setup;

public interface MediationAdListener {
}
