/*
 * Returns an OAID through OaidSource, creating and initializing one DeviceIdHelper on the first
 * call with a non-null context, then reusing it and the cached init result on later calls.
 */
package app.oaid.support;

import android.content.Context;
import pay.sdk.core.oaid.helper.DeviceIdHelper;
import pay.sdk.core.oaid.log.SdkLogger;
import pay.sdk.core.oaid.source.OaidSource;

public class OaidProvider implements OaidSource {

    public boolean initialized = false;
    public boolean supported = false;
    public DeviceIdHelper deviceIdHelper;

    @Override
    public String getOaid(Context context) {
        if (context == null) return null;

        if (!initialized) {
            deviceIdHelper = new DeviceIdHelper();
            int errCode = deviceIdHelper.initialize(context, null);
            // Only an init code of 1 counts as supported; any other code stays cached, because
            // initialized is set regardless and initialization never runs again.
            supported = errCode == 1;
            initialized = true;
        }

        SdkLogger.sdkLog("getOAID", "isSupported", supported);
        // Null unless both the cached init result and the helper's own check pass.
        return supported && deviceIdHelper.isSupported()
                ? deviceIdHelper.getOaid()
                : null;
    }
}
