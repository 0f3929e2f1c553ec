/*
 * Answers bridge string queries about an AdnInfo: codes 267001 to 267004 under key -99999987
 * select the name, type, app id or namespace, and any other code returns null.
 */
package com.adsdk.adapter;

import sdk.ads.mediation.adapter.config.ui.AdnInfo;

import android.util.SparseArray;

import com.adsdk.bridge.BridgeUtils;
import com.adsdk.meta.ClassTag;

import java.util.function.Function;

@ClassTag(ids = {0, 1, 1049, 46})
public class StringGetter implements Function<SparseArray<Object>, Object> {

    private final AdnInfo target;

    public StringGetter(AdnInfo adnInfo) {
        this.target = adnInfo;
    }

    @Override
    public Object apply(SparseArray<Object> objectSparseArray) {
        // Unlike the sibling adapters there is no early null check; each branch tests the target
        // itself, so a null AdnInfo or a null field gives an empty string rather than null.
        int intValue = BridgeUtils.wrap(objectSparseArray).values().intValue(-99999987);
        if (intValue == 267001) {
            AdnInfo adnInfo = this.target;
            // Each getter runs twice when its value is non-null, once for the test and once for
            // the result.
            return String.valueOf(adnInfo != null && adnInfo.getAdnName() != null ? this.target.getAdnName() : "");
        } else if (intValue == 267002) {
            AdnInfo adnInfo2 = this.target;
            return String.valueOf(adnInfo2 != null && adnInfo2.getAdnType() != null ? this.target.getAdnType() : "");
        } else if (intValue == 267003) {
            AdnInfo adnInfo3 = this.target;
            return String.valueOf(adnInfo3 != null && adnInfo3.getAppId() != null ? this.target.getAppId() : "");
        } else if (intValue != 267004) {
            return null;
        } else {
            AdnInfo adnInfo4 = this.target;
            return String.valueOf(adnInfo4 != null && adnInfo4.getAdnNamespace() != null ? this.target.getAdnNamespace() : "");
        }
    }
}
