/*
 * Thin wrappers over one SharedPreferences file for long, int and string values. Each getter
 * returns the supplied default, and putLong returns false, when the context is null, the key is
 * empty or the access throws.
 */
package app.telecom.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class PrefsUtil {
    public static boolean putLong(Context context, String key, long value) {
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                // commit writes synchronously and its boolean result is returned, so the caller
                // learns whether the value reached disk.
                return getPrefs(context).edit().putLong(key, value).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void putInt(Context context, String key, int value) {
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                // The commit result is discarded, so callers of putInt and putString cannot tell
                // whether the write succeeded.
                getPrefs(context).edit().putInt(key, value).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                // A value of another type stored under the same key makes getInt throw
                // ClassCastException, which is caught so the default comes back.
                return getPrefs(context).getInt(key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static void putString(Context context, String key, String value) {
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                getPrefs(context).edit().putString(key, value).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                return getPrefs(context).getLong(key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                return getPrefs(context).getString(key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static SharedPreferences getPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        return context.getSharedPreferences(getPrefsName(context), 0);
    }

    public static String getPrefsName(Context context) {
        // The context is ignored and the name is fixed, so every caller shares the same preference
        // file.
        return "ct_account_api_sdk";
    }
}
