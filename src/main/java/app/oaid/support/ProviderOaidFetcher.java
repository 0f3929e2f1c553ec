/*
 * Returns ProviderUtil's identifier only when ProviderUtil reports support, logging the flag
 * first. Unlike the vendor check, support is tested here without the context.
 */
package app.oaid.support;

import android.content.Context;
import oaid.impl.internal.ipc.log.LogUtil;
import oaid.impl.internal.ipc.provider.ProviderUtil;
import oaid.impl.internal.ipc.source.OaidSource;

public class ProviderOaidFetcher implements OaidSource {

    @Override
    public String getOaid(Context ctx) {
        if (ctx == null)return null;
        boolean isSupported = ProviderUtil.isSupported();

        LogUtil.log("getOAID","isSupported",isSupported);

        if (!isSupported)return null;
        return ProviderUtil.getOaid(ctx);
    }
}
