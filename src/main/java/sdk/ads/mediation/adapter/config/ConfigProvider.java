/*
 * Supplies a numeric type, a keyword list, and a MediationConfig returned as the dislike options.
 */
package sdk.ads.mediation.adapter.config;

import adsdk.config.mediation.setup.MediationConfig;

import java.util.List;

public interface ConfigProvider {
    int getType();
    List<String> getKeywords();
    MediationConfig getDislikeOptions();
}
