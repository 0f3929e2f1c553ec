package sdk.ads.mediation.adapter.config;

import sdk.ads.mediation.adapter.MediationConfig;

import java.util.List;

/**
 * getDislikeOptions returns a MediationConfig, not a DislikeOptions, despite its name.
 */
public interface ConfigProvider {
    int getType();
    List<String> getKeywords();
    MediationConfig getDislikeOptions();
}
