/*
 * Stand-in for the payment SDK's log helper (not served), called by
 * app.upgrade.debug.DebugUpgradeWarnData: it writes to Android's log.
 */
package app.util.device;

import android.util.Log;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logThrowable(Throwable e) {
        Log.w("mspl", e);
    }
}
