/*
 * Returns the identifier from OuidHelper, initialising that helper on the first call with a
 * non-null context. It returns null when the helper reports no support.
 */
package app.oaid.support;

import android.content.Context;
import app.device.id.OuidHelper;
import oaid.impl.internal.ipc.log.LogUtil;
import oaid.impl.internal.ipc.source.OaidSource;

public class LazyOaidFetcher implements OaidSource {
    public boolean initialized = false;

    @Override
    public String getOaid(Context ctx) {
        if (ctx == null)return null;
        // the helper is initialised once, on the first request
        if (!initialized) {
            OuidHelper.init(ctx);
            initialized = true;
        }
        // Support is checked and logged on every call, not cached like the init flag.
        boolean isSupported = OuidHelper.isSupported();
        LogUtil.log("getOAID","isSupported",isSupported);
        if (!isSupported)return null;
        return OuidHelper.getOaid(ctx);
    }
}
