/*
 * Identifies an ad network by app id, ad id, name and version.
 */
package sdk.ads.mediation.adapter.config.ui;

// 广告系统信息接口
public interface AdnInfo {
    String getAppId();
    String getAdId();
    String getAdnName();
    String getVersion();
}
