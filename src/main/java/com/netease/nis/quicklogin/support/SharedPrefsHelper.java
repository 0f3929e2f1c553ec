/*
 * Reads and writes single values in the private preferences file named by SHARED_NAME, opening it
 * through the given Context on every call. When a key is missing, readers return "" for strings, 0
 * for ints and -1 for longs. A stored 0 int therefore looks the same as a missing one. Writers
 * commit with apply.
 */
package com.netease.nis.quicklogin.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 *读写 yd_share_data 中的数据
 */
public class SharedPrefsHelper {
    private static final String SHARED_NAME = "yd_share_data";

    public static String getString(Context context, String key) {
        // Reading a key that holds a value of another type throws ClassCastException.
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getInt(Context context, String key) {

        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, without
        // reporting write failures.
        edit.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static long getLong(Context context, String key) {
        // -1 stands for a missing long; a stored -1 looks the same.
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).getLong(key, -1L);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        edit.apply();
    }
}
