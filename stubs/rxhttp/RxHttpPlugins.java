/*
 * Stand-in for RxHttp's RxHttpPlugins (not served): holds the OkHttp client every request uses,
 * the debug log switch and the disk cache (one file per request key, the oldest dropped beyond
 * the size limit; parameters named in setExcludeCacheKeys do not count towards the key).
 */
package rxhttp;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {
    private static OkHttpClient client;
    private static boolean debug;
    private static File cacheDir;
    private static long cacheMaxSize;
    private static final Set<String> excludeCacheKeys = new HashSet<>();

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /** segmentPrint (long logs split in parts) has no effect here: a log line is short. */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttpPlugins.debug = debug;
    }

    /**
     * The mode argument is ignored in this stub: the cache answers only when the network call
     * fails, whereas RxHttp keeps mode as the default cache mode for requests.
     */
    public static void setCache(File dir, long maxSize, CacheMode mode) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys.addAll(Arrays.asList(keys));
    }

    public static void log(Request request, int code) {
        if (debug) Log.d("RxHttp", request.method() + " " + request.url() + " -> " + code);
    }

    public static boolean hasCache() {
        return cacheDir != null;
    }

    public static String cacheKey(String url, Map<String, Object> params) {
        StringBuilder key = new StringBuilder(url);
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (!excludeCacheKeys.contains(e.getKey())) key.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void writeCache(String key, String body) {
        if (cacheDir == null) return;
        try {
            cacheDir.mkdirs();
            Files.write(new File(cacheDir, key).toPath(), body.getBytes(StandardCharsets.UTF_8));
            File[] files = cacheDir.listFiles();
            if (files == null) return;
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            long total = 0;
            for (File f : files) total += f.length();
            for (int i = 0; i < files.length - 1 && total > cacheMaxSize; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        } catch (IOException e) {
            Log.w("RxHttp", "cache write failed", e);
        }
    }

    /** The cached answer for this key as a 200 response, or null. */
    public static synchronized Response readCache(String key, Request request) {
        if (cacheDir == null) return null;
        File file = new File(cacheDir, key);
        if (!file.isFile()) return null;
        try {
            String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("cache")
                    .body(ResponseBody.create(body, MediaType.get("application/json; charset=utf-8"))).build();
        } catch (IOException e) {
            return null;
        }
    }
}
