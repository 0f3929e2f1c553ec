/*
 * Stand-in for the ad SDK's base ad type (the ad SDK behind adsdk.config is not served), which
 * VideoAd extends. The stand-in serves no ad, so it declares nothing.
 */
package adsdk.config;

public interface BaseAd {
}
