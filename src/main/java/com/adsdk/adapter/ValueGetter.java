/*
 * Answers bridge queries about an AdSettings object and hands out further adapters for objects it
 * holds. apply reads the code under key -99999987. Codes 266001 to 266012 return flags, floats or
 * objects from the settings. 266101 and 266102 wrap the AdLoader and AdnInfo in new
 * ObjectCallHandler and StringGetter instances, 266103 and 266104 return the config and count, and
 * anything else returns null.
 */
package com.adsdk.adapter;

import sdk.ads.mediation.adapter.config.ui.AdSettings;

import android.util.SparseArray;

import com.adsdk.bridge.BridgeUtils;
import com.adsdk.meta.ClassTag;

import java.util.function.Function;

@ClassTag(ids = {0, 1, 1049, 39})
public class ValueGetter implements Function<SparseArray<Object>, Object> {

    private final AdSettings target;

    public ValueGetter(AdSettings adSettings) {
        this.target = adSettings;
    }

    @Override
    public Object apply(SparseArray<Object> paramSparseArray) {
        // A null target returns null for every code, including the self-request below.
        if (this.target == null) {
            return null;
        }
        int code = BridgeUtils.wrap(paramSparseArray).values().intValue(-99999987);
        // This code asks for the wrapped settings object itself.
        if (code == 8260031) {
            return this.target;
        }
        switch (code) {
            case 266001:
                return Boolean.class.cast(this.target.isFeatureOn());
            case 266002:
                return Boolean.class.cast(this.target.getExtra());
            case 266003:
                return Boolean.class.cast(this.target.isAllowed());
            case 266004:
                return Float.class.cast(this.target.getVolume());
            case 266005:
                return Boolean.class.cast(this.target.isActive());
            case 266006:
                return this.target.getExtraObject();
            case 266007:
                return Boolean.class.cast(this.target.isRequired());
            case 266008:
                return this.target.getPayload();
            case 266009:
                return Boolean.class.cast(this.target.isVisible());
            case 266010:
                return Float.class.cast(this.target.getRatio());
            case 266011:
                return Float.class.cast(this.target.getOffset());
            case 266012:
                return this.target.getData();
            default:
                // The 2661xx codes are checked only after none of the 2660xx cases matched, and a
                // new wrapper object is built on every such call, so two calls return distinct
                // instances.
                switch (code) {
                    case 266101:
                        return new ObjectCallHandler(this.target.getAdLoader());
                    case 266102:
                        return new StringGetter(this.target.getAdnInfo());
                    case 266103:
                        return this.target.getConfig();
                    case 266104:
                        return Integer.class.cast(this.target.getCount());
                    default:
                        return null;
                }
        }
    }
}
