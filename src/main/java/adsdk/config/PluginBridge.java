/*
 * Command-style plugin interface: status by package, int-keyed calls with Bundle arguments,
 * indexed names and labels, and JSON events.
 */
package adsdk.config;

import android.os.Bundle;

import org.json.JSONObject;

public interface PluginBridge {
    int getStatus(String pkg);
    Object call(int cmd, Bundle params);
    String getName(int idx, boolean isFull);
    String getLabel(int idx);
    void onEvent(String eventName, JSONObject eventData);
}
