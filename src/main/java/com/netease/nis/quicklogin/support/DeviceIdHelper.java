/*
 * Produces an identifier tied to the current boot and stores the last one in the default
 * SharedPreferences under "uuid". getUuid reads the kernel boot id through readBootId and returns
 * it only when it differs from the stored value. A second call within the same boot therefore
 * returns "". getStoredUuid reads the stored value back without changing it.
 */
package com.netease.nis.quicklogin.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.netease.nis.basesdk.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceIdHelper {
    private static final String BOOT_ID_FILE = "/proc/sys/kernel/random/boot_id";
    private static final String KEY_UUID = "uuid";

    public static String readBootId() {
        String value = null;
        File f = new File(BOOT_ID_FILE);
        if (f.exists()) {
            try (FileInputStream in = new FileInputStream(f); BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
                // Keeps the first line, trimmed and capped at 36 characters, the length of a
                // canonical UUID string.
                value = br.readLine().trim();
                if (value.length() > 36) {
                    value = value.substring(0, 36);
                }
            } catch (IOException e) {
                Logger.e(e.getMessage());
            }
        }
        return value;
    }

    public static String getUuid(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String bootId = readBootId();
        // With no readable boot id, a random UUID is generated and stored once. Any later call
        // finds the key already present and returns "".
        if (TextUtils.isEmpty(bootId)) {
            if (pref.contains(KEY_UUID)) {
                return "";
            }

            String uuid = UUID.randomUUID().toString();
            pref.edit().putString(KEY_UUID, uuid).apply();
            return uuid;
        }

        String storedUuid = pref.getString(KEY_UUID, "");
        // If the stored value equals this boot id, "" is returned. Otherwise the new boot id
        // overwrites it and is returned.
        if (bootId.equals(storedUuid)) {
            return "";
        }

        pref.edit().putString(KEY_UUID, bootId).apply();
        return bootId;
    }

    public static String getStoredUuid(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (pref.contains(KEY_UUID)) {
            return pref.getString(KEY_UUID, "");
        }

        return "";
    }

}
