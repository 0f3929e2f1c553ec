/*
 * Keeps one process-wide MediationManager that hands out a ConfigUpdaterImpl. getUpdater fetches a
 * fresh extra from the ExtraProvider on each call and keeps it in the shared static extraObject.
 * It builds one updater and later only updates it.
 */
package sdk.ads.mediation.adapter.config;

import sdk.ads.mediation.adapter.ArrayUtils;
import sdk.ads.mediation.adapter.ExtraProvider;

import android.os.Bundle;

import com.adcore.bridge.ExtraWrapper;
import com.adcore.meta.ClassIds;
import com.adcore.mod.ConfigUpdaterImpl;

@ClassIds(ids = {0, 83, 84, 85, 86, 1728})
public class MediationManager {
    // Volatile, so the double-checked lock in getInstance never hands out a half-built object.
    public static volatile MediationManager instance;
    public ConfigUpdaterImpl adapter;
    public static volatile Object extraObject;
    
    public static MediationManager getInstance() {
        if (instance == null) {
            synchronized (MediationManager.class) {
                if (instance == null) {
                    instance = new MediationManager();
                }
            }
        }
        return instance;
    }
    
    public synchronized ConfigUpdater getUpdater() {
        Bundle extra = new Bundle();
        extra.putString("mediation_manager", "mediation_manager");
        ExtraProvider provider = ArrayUtils.getExtraProvider();
        Object oldExtra = extraObject;
        // With no provider, the previous extra stays in use. If the provider returns null,
        // extraObject becomes null and the method returns null, although adapter is kept.
        if (provider != null) {
            extraObject = provider.getExtra(null, extra);
        }
        if (extraObject != null) {
            // The updater is created once and only refreshed when the extra object changes
            if (adapter == null) {
                adapter = new ConfigUpdaterImpl(ExtraWrapper.wrap(extraObject));
            } else if (oldExtra != extraObject) {
                adapter.update(ExtraWrapper.wrap(extraObject));
            }
            return adapter;
        }
        return null;
    }
}
