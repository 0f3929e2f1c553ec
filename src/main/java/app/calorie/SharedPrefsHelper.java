/*
 * Wraps one named, private SharedPreferences file for a context, reading typed values with
 * caller-supplied defaults and writing single key-value pairs. Each call looks the file up again
 * through prefs(), and each put opens its own editor and saves with apply, which writes
 * asynchronously.
 */
package app.calorie;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    public final Context context;
    public final String prefsName;

    public SharedPrefsHelper(Context context, String name) {
        this.context=context;
        this.prefsName=name;
    }


    public void putBoolean2(String key,boolean value){
        edit().putBoolean(key,value).apply();
    }

    public void putLong2(String key, long value) {
        SharedPreferences.Editor editor = edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public boolean getBoolean2(String key,boolean defaultValue){
        return prefs().getBoolean(key,defaultValue);
    }

    /**
     * Returns a new editor on each call, and its changes persist only after apply or commit.
     */
    public final SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public void putInt2(String key, int value) {
        edit().putInt(key,value).apply();
    }

    public final SharedPreferences prefs() {
        return context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
    }

    public long getLong2(String key,long defaultValue){
        return prefs().getLong(key,defaultValue);
    }

    public void putString2(String key, String value) {
        edit().putString(key, value).apply();
    }

    public String getString2(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public int getInt2(String key,int defaultValue){
        return prefs().getInt(key,defaultValue);
    }
}
