/*
 * Read-only playback and request settings for an ad: volume, mute, orientation, speed, scale,
 * several flags, ids, the ad network info and a ViewFactory.
 */
package sdk.ads.mediation.adapter.config.ui;

import java.util.Map;

public interface AdSettings {
    float getVolume();
    boolean isMuted();
    boolean isLandscape();
    int getPosition();
    float getSpeed();
    Map<String, Object> getExtraObject();
    ViewFactory getViewFactory();
    String getAdUnitId();
    String getUserId();
    AdnInfo getAdnInfo();
    String getCustomData();
    boolean isAutoPlay();
    boolean isPreload();
    float getScale();
    boolean isBidding();
    boolean isDebug();
}
