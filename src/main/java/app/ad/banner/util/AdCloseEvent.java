package app.ad.banner.util;

/**
 * Carries no data. BannerAdManager.postAdCloseEvent posts it and BaseAdActivity.adClose receives
 * it.
 */
public class AdCloseEvent {

}
