/*
 * Stand-in for the ad SDK's init config type (the ad SDK behind adsdk.config is not served): the
 * getters that AdConfigImpl implements.
 */
package adsdk.config;

import adsdk.config.mediation.setup.MediationConfig;

import java.util.Map;

public interface AdConfig {
    String getAppId();

    int getThemeStatus();

    String getKeywords();

    boolean isPaid();

    String getData();

    int getTitleBarTheme();

    boolean isAllowShowNotify();

    boolean isDebug();

    int getAgeGroup();

    int getPluginUpdateConfig();

    boolean isUseMediation();

    MediationConfig getMediationConfig();

    boolean isSupportMultiProcess();

    AdConfigBase getCustomController();

    String getAppName();

    Map<String, Object> getInitExtra();

    int[] getDirectDownloadNetworkType();
}
