package app.ad.banner.util;

/**
 * Carries no data. BannerAdManager.postAdCloseEvent posts it and BaseAdFragment.adClose receives
 * it.
 */
public class AdCloseEvent {

}
