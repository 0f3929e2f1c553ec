/*
 * Stand-in for the ad SDK's reward ad type (the ad SDK behind adsdk.config is not served), named
 * by AdLoader.RewardAdCallback. The stand-in serves no ad, so it declares nothing.
 */
package adsdk.config;

public interface RewardAd {
}
