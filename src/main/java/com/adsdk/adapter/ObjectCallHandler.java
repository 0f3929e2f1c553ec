/*
 * Lets the bridge trigger a load on an AdLoader. apply accepts only code 266013 under key
 * -99999987, converts the object in slot 0 with CastUtils.convert into a RequestParams, and
 * returns whatever load returns.
 */
package com.adsdk.adapter;

import sdk.ads.mediation.adapter.config.ui.AdLoader;

import android.util.SparseArray;

import com.adsdk.bridge.BridgeUtils;
import com.adsdk.meta.ClassTag;
import com.adsdk.model.RequestParams;
import com.adsdk.util.CastUtils;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

@ClassTag(ids = {0, 1, 1049, 49})
public class ObjectCallHandler implements Function<SparseArray<Object>, Object> {

    private final AdLoader target;

    public ObjectCallHandler(AdLoader adLoader) {
        this.target = adLoader;
    }

    @Override
    public Object apply(SparseArray<Object> paramSparseArray) {
        if (this.target == null) {
            return null;
        }
        ValueSet values = BridgeUtils.wrap(paramSparseArray).values();
        // Any other code, like a null loader, yields null without reading the arguments.
        if (values.intValue(-99999987) != 266013) {
            return null;
        }
        return this.target.load(new RequestParams(CastUtils.convert((Object) values.objectValue(0, Object.class))));
    }
}
