/*
 * Gates SystemPropertyReader.getOaid on SystemPropertyReader.isSupported, which takes no context.
 * The flag is logged under the same tags as the other fetchers, and a null context or no support
 * returns null.
 */
package app.oaid.support;

import android.content.Context;
import oaid.impl.internal.ipc.log.LogUtil;
import oaid.impl.internal.ipc.source.OaidSource;
import oaid.impl.internal.ipc.system.SystemPropertyReader;

public class SystemPropertyOaidFetcher implements OaidSource {
    @Override
    public String getOaid(Context ctx) {
        if (ctx == null)return null;
        boolean isSupported = SystemPropertyReader.isSupported();
        LogUtil.log("getOAID","isSupported",isSupported);
        if (!isSupported)return null;
        return SystemPropertyReader.getOaid(ctx);
    }
}
