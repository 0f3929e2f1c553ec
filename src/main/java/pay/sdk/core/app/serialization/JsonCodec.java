/*
 * A static JSON facade that forwards serialization to CoroutineBuilders.toJson and forwards
 * parsing into a given reflective Type to JsonDecoder.fromJson.
 */
package pay.sdk.core.app.serialization;

import pay.sdk.core.app.json.CoroutineBuilders;
import pay.sdk.core.app.json.JsonDecoder;

import java.lang.reflect.Type;

public abstract class JsonCodec {
    public static String toJson(Object obj) {
        return CoroutineBuilders.toJson(obj);
    }

    public static final Object fromJson(String str, Type type) {
        return JsonDecoder.fromJson(str, type);
    }
}
