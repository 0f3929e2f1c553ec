/*
 * Reads a device OUID through a delegate, guarded by flags in SdkState. init must run first: it
 * records whether the delegate reports support and sets the initialized flag, and isSupported and
 * getOuid throw a RuntimeException until then.
 */
package app.device.id;

import app.vendor.sdk.modules.provider.MessageDialog;
import app.vendor.sdk.modules.provider.SdkState;

import android.content.Context;

public class OuidHelper {

    public static boolean isSupported() {
        if (!SdkState.inited) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.supported;
    }

    public static String getOuid(Context context) {
        if (!SdkState.inited) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return MessageDialog.impl.delegate.get(context.getApplicationContext(), "OUID");
    }

    public static void init(Context context) {
        SdkState.supported = MessageDialog.impl.delegate.checkSupported(context.getApplicationContext());
        SdkState.inited = true;
    }

}
