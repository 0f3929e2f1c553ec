/*
 * Stand-in for RxHttp's SimpleParser (not served): parses a successful response body with Gson
 * into the type given by the anonymous subclass (object : SimpleParser<T>() {}) or by a class.
 * A status outside 2xx fails with an IOException naming the code.
 */
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.utils.GsonUtil;

public abstract class SimpleParser<T> implements Parser<T> {
    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected SimpleParser(Type type) {
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T onParse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        String text = body.string();
        if (type == String.class) return (T) text;
        T value = GsonUtil.fromJson(text, type);
        if (value == null) throw new IOException("empty body " + response.request().url());
        return value;
    }
}
