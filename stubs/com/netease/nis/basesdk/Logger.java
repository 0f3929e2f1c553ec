/*
 * Stand-in for the NetEase base SDK's logger (not served), called by the one-tap login's helpers
 * (DebouncingClickListener, DeviceIdHelper, ResourceUtil): it writes to Android's log.
 */
package com.netease.nis.basesdk;

import android.util.Log;

public final class Logger {
    private static final String TAG = "QuickLogin";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
