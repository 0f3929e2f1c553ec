/*
 * Stand-in for the 7moor customer-service chat SDK's starter (the chat SDK is not served and its
 * service cannot be reached). Starting a chat opens nothing: it logs that the service is
 * unavailable.
 */
package com.m7.imkfsdk;

import android.util.Log;

public final class KfStartHelper {

    private static final KfStartHelper INSTANCE = new KfStartHelper();

    private KfStartHelper() {
    }

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Log.w("KfStartHelper", "customer-service chat unavailable; no chat opened for " + userId);
    }
}
