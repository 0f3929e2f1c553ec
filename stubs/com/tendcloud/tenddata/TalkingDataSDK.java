/*
 * Stand-in for the TalkingData analytics SDK (not served): the calls the app makes are accepted
 * and nothing is recorded or sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public final class TalkingDataSDK {

    private TalkingDataSDK() {
    }

    public static void init(Context context, String appId, String channel, String custom) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void setConfigurationDisable(int options) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
    }
}
