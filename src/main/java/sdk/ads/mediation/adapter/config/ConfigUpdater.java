/*
 * Pushes local extras and privacy settings into the mediation layer; both methods are marked
 * deprecated.
 */
package sdk.ads.mediation.adapter.config;

import sdk.ads.mediation.adapter.PrivacyConfig;

import java.util.Map;

public interface ConfigUpdater {
    @Deprecated
    void updateLocalExtra(Map<String, Object> extras);
    
    @Deprecated
    void updatePrivacyConfig(PrivacyConfig config);
}
