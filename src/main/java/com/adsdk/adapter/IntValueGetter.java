/*
 * Exposes an AdMetrics object through the bridge's function interface. apply reads the code under
 * key -99999987 from the wrapped SparseArray and returns the value of the matching getter: codes
 * 271021 to 271033 come back as Integers and 271034 as the extras object. A null AdMetrics makes
 * every call return null, and codes outside that range go to BridgeUtils.FALLBACK.
 */
package com.adsdk.adapter;

import sdk.ads.mediation.adapter.config.ui.AdMetrics;

import android.util.SparseArray;

import com.adsdk.bridge.BridgeUtils;
import com.adsdk.meta.ClassTag;

import java.util.function.Function;

@ClassTag(ids = {0, 1, 1049, 31})
public class IntValueGetter implements Function<SparseArray<Object>, Object> {

    private final AdMetrics target;

    public IntValueGetter(AdMetrics metrics) {
        this.target = metrics;
    }

    @Override
    public Object apply(SparseArray<Object> list) {
        if (this.target == null) {
            return null;
        }
        // Each call wraps and reads the array afresh; nothing is cached between calls.
        switch (BridgeUtils.wrap(list).values().intValue(-99999987)) {
            case 271021:
                // Integer.class.cast returns its argument unchanged as an Integer, so the caller
                // receives the getter's value as it is.
                return Integer.class.cast(this.target.getIndex());
            case 271022:
                return Integer.class.cast(this.target.getWidth());
            case 271023:
                return Integer.class.cast(this.target.getHeight());
            case 271024:
                return Integer.class.cast(this.target.getLeft());
            case 271025:
                return Integer.class.cast(this.target.getTop());
            case 271026:
                return Integer.class.cast(this.target.getRight());
            case 271027:
                return Integer.class.cast(this.target.getBottom());
            case 271028:
                return Integer.class.cast(this.target.getOffsetX());
            case 271029:
                return Integer.class.cast(this.target.getOffsetY());
            case 271030:
                return Integer.class.cast(this.target.getSpacing());
            case 271031:
                return Integer.class.cast(this.target.getColor());
            case 271032:
                return Integer.class.cast(this.target.getTextSize());
            case 271033:
                return Integer.class.cast(this.target.getRadius());
            case 271034:
                return this.target.getExtras();
            // Unknown codes are passed on with the original array, not the wrapped values.
            default:
                return BridgeUtils.FALLBACK.apply(list);
        }
    }
}
