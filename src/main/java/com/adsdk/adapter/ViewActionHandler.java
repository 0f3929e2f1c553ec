/*
 * Routes bridge calls to an AdViewHandler by the code under key -99999987. 142101 calls setLayout
 * with arguments from slots 0 to 3, and 142102 calls setTextAppearance with arguments from slots 0
 * to 2. 142103 and 142104 call release and setup without arguments.
 */
package com.adsdk.adapter;

import sdk.ads.mediation.adapter.config.ui.AdViewHandler;

import android.util.SparseArray;
import android.view.View;

import com.adsdk.bridge.BridgeUtils;
import com.adsdk.meta.ClassTag;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

@ClassTag(ids = {0, 1, 1049, 47})
public class ViewActionHandler implements Function<SparseArray<Object>, Object> {
    private final AdViewHandler target;

    public ViewActionHandler(AdViewHandler viewHandler) {
        this.target = viewHandler;
    }

    @Override
    public Object apply(SparseArray<Object> list) {
        if (this.target == null) {
            return null;
        }
        ValueSet args = BridgeUtils.wrap(list).values();
        switch (args.intValue(-99999987)) {
            case 142101:
                this.target.setLayout(args.objectValue(0, View.class), args.floatValue(1), args.floatValue(2), args.booleanValue(3));
                return null;
            case 142102:
                this.target.setTextAppearance(args.objectValue(0, View.class), args.stringValue(1), args.intValue(2));
                return null;
            case 142103:
                this.target.release();
                return null;
            case 142104:
                this.target.setup();
                return null;
            default:
                // Unknown codes and a null handler both return null, as does every handled code.
                return null;
        }
    }
}
