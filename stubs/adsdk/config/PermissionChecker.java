/*
 * Stand-in for the ad SDK's mediation ad info type (the ad SDK behind adsdk.config is not served),
 * the return type of AdConfigBase.getMediationAdInfo. Nothing reads it.
 */
package adsdk.config;

public interface PermissionChecker {
}
