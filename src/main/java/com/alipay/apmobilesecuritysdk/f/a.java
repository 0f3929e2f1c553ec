/*
 * Saves and loads string values under a key in one of two places: a named store reached through a
 * Context, or a JSON object kept in a file at a path. Each value goes through CryptoUtils.encrypt
 * on write and CryptoUtils.decrypt on read, using the key from CryptoUtils.getKey(). The Context
 * pair uses ContextStore.load and save. The path pair reads the whole file and, on write, rewrites
 * it whole. Both path methods lock on the class, so one file's read-modify-write does not
 * interleave with another call in this process. Failures are swallowed: reads return null and
 * writes do nothing.
 */
package com.alipay.apmobilesecuritysdk.f;

import pay.Action.Action.module.crypto.CryptoUtils;
import pay.Action.Action.module.text.StringUtils;
import pay.Action.Action.module.storage.FileStore;
import pay.Action.Action.module.storage.ContextStore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a {
    /**
     * Returns null when an argument is missing, when nothing is stored (load falls back to the
     * empty default), or when loading or decrypting throws.
     */
    public static String a(Context context, String name, String key) {
        String result = null;
        if (context == null || StringUtils.isEmpty(name) || StringUtils.isEmpty(key)) {
            return result;
        }
        try {
            String stored = ContextStore.load(context, name, key, "");
            if (StringUtils.isEmpty(stored)) {
                return null;
            }
            return CryptoUtils.decrypt(CryptoUtils.getKey(), stored);
        } catch (Throwable e) {
        }
        return result;
    }

    public static String a(String path, String key) {
        synchronized (a.class) {
            if (StringUtils.isEmpty(path) || StringUtils.isEmpty(key)) {
                return null;
            }
            try {
                String content = FileStore.read(path);
                if (StringUtils.isEmpty(content)) {
                    return null;
                }
                // getString throws when the key is absent, so that case reaches the catch and
                // returns null.
                String value = new JSONObject(content).getString(key);
                if (StringUtils.isEmpty(value)) {
                    return null;
                }
                return CryptoUtils.decrypt(CryptoUtils.getKey(), value);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * Writes only when name, key and context are all present; value itself is not checked before
     * encryption.
     */
    public static void a(Context context, String name, String key, String value) {
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(key) && context != null) {
            try {
                String encrypted = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
                Map<String, String> map = new HashMap<>();
                map.put(key, encrypted);
                ContextStore.save(context, name, map);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Merges one key into the file's JSON and keeps the other keys. An empty file or unparsable
     * content starts a fresh object, so the corrupt content is replaced by an object holding only
     * this key.
     */
    public static void a(String path, String key, String value) {
        synchronized (a.class) {
            if (!StringUtils.isEmpty(path) && !StringUtils.isEmpty(key)) {
                try {
                    String content = FileStore.read(path);
                    JSONObject json = new JSONObject();
                    if (StringUtils.isNotEmpty(content)) {
                        try {
                            json = new JSONObject(content);
                        } catch (Exception e) {
                            json = new JSONObject();
                        }
                    }
                    // If encryption throws here, the outer catch skips the write and the file
                    // stays unchanged.
                    json.put(key, CryptoUtils.encrypt(CryptoUtils.getKey(), value));
                    FileStore.write(path, json.toString());
                } catch (Throwable e) {
                }
            }
        }
    }
}
