/*
 * Forwards bridge calls to a DislikeCallback by code: 268013 reports a selection with the int in
 * slot 0 and the string in slot 1, 268014 reports a cancel, and 268015 reports a show.
 */
package com.adsdk.adapter;

import sdk.ads.mediation.adapter.config.ui.DislikeCallback;

import android.util.SparseArray;

import com.adsdk.bridge.BridgeUtils;
import com.adsdk.meta.ClassTag;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

@ClassTag(ids = {0, 1, 1049, 16})
public class SelectListenerAdapter implements Function<SparseArray<Object>, Object> {

    private final DislikeCallback target;

    public SelectListenerAdapter(DislikeCallback dislikeCallback) {
        this.target = dislikeCallback;
    }

    @Override
    public Object apply(SparseArray<Object> paramSparseArray) {
        if (this.target == null) {
            return null;
        }
        ValueSet values = BridgeUtils.wrap(paramSparseArray).values();
        switch (values.intValue(-99999987)) {
            case 268013:
                this.target.onSelected(values.intValue(0), values.stringValue(1));
                // Every branch, including unknown codes and a null callback, returns null, so
                // callers get no result back from this adapter.
                return null;
            case 268014:
                this.target.onCancel();
                return null;
            case 268015:
                this.target.onShow();
                return null;
            default:
                return null;
        }
    }
}
