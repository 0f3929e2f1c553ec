/*
 * Stand-in for the device-id (OAID) library's source type (not served), implemented by
 * app.oaid.support.ContentProviderOaidFetcher: one way to read the OAID, null when there is none.
 */
package oaid.impl.internal.ipc.source;

import android.content.Context;

public interface OaidSource {
    String getOaid(Context ctx);
}
