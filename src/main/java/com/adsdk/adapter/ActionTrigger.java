/*
 * Adapts a DismissListener to the bridge's function interface: apply wraps the incoming
 * SparseArray, reads the code stored under key -99999987, and calls dismiss only when that code
 * equals 270012.
 */
package com.adsdk.adapter;

import sdk.ads.mediation.adapter.config.ui.DismissListener;

import android.util.SparseArray;

import com.adsdk.bridge.BridgeUtils;
import com.adsdk.meta.ClassTag;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

@ClassTag(ids = {0, 1, 1049, 37})
public class ActionTrigger implements Function<SparseArray<Object>, Object> {
    private final DismissListener target;

    public ActionTrigger(DismissListener dismissListener) {
        this.target = dismissListener;
    }

    @Override
    public Object apply(SparseArray<Object> list) {
        if (this.target == null) {
            return null;
        }
        ValueSet args = BridgeUtils.wrap(list).values();
        if (args.intValue(-99999987) == 270012) {
            this.target.dismiss();
        }
        // Always returns null, whether or not the listener was called, and a null listener makes
        // apply a no-op.
        return null;
    }
}
