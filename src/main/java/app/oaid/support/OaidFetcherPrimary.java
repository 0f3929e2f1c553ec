/*
 * Asks VendorOaid, with the context, whether the identifier is supported and logs the answer. It
 * returns VendorOaid's identifier only when supported, otherwise null.
 */
package app.oaid.support;

import android.content.Context;
import oaid.impl.internal.ipc.log.LogUtil;
import oaid.impl.internal.ipc.source.OaidSource;
import oaid.impl.internal.ipc.vendor.VendorOaid;

public class OaidFetcherPrimary implements OaidSource {
    @Override
    public String getOaid(Context ctx) {
        if (ctx == null) return null;
        boolean isSupported = VendorOaid.isSupported(ctx);
        LogUtil.log("getOAID","isSupported",isSupported);
        return isSupported ? VendorOaid.getOaid(ctx) : null;
    }
}
