/*
 * Stand-in for RxHttp's GsonUtil (not served): one shared Gson.
 */
package rxhttp.wrapper.utils;

import java.io.IOException;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {
    /**
     * A plain Gson that escapes HTML characters in toJson, unlike RxHttp's, which disables that
     * escaping.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Type type) throws IOException {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
