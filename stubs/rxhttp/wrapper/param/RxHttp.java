/*
 * Stand-in for RxHttp (rxhttp.wrapper, not served): the request builder the app calls, on OkHttp 4
 * and RxJava 3. A relative path is resolved against the app's server, app.auth.UrlConfig.baseUrl
 * (the domain that RxHttp's generated class would carry). The request runs on the io scheduler
 * when it is subscribed to; the cache set in RxHttpPlugins answers when the network fails.
 */
package rxhttp.wrapper.param;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.auth.UrlConfig;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

public class RxHttp {
    private final String method;
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    private RxHttp(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static RxHttp get(String url) {
        return new RxHttp("GET", url);
    }

    public static RxHttp postForm(String url) {
        return new RxHttp("POST", url);
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RxHttp addAll(Map<String, ?> map) {
        params.putAll(map);
        return this;
    }

    public RxHttp addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<T>(type) {});
    }

    public Observable<String> asString() {
        return asClass(String.class);
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> parser.onParse(execute()))
                .subscribeOn(Schedulers.io());
    }

    /** The full URL: relative paths go to the app's server. */
    String fullUrl() {
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        return UrlConfig.baseUrl + url;
    }

    Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.get(fullUrl());
        if ("GET".equals(method)) {
            HttpUrl.Builder ub = httpUrl.newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                ub.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            builder.url(ub.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            builder.url(httpUrl).post(form.build());
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /** Runs the call; on a network failure the cache (if set) answers instead. */
    Response execute() throws IOException {
        Request request = buildRequest();
        String cacheKey = RxHttpPlugins.cacheKey(fullUrl(), params);
        try {
            Response response = RxHttpPlugins.getOkHttpClient().newCall(request).execute();
            RxHttpPlugins.log(request, response.code());
            if (response.isSuccessful() && response.body() != null && RxHttpPlugins.hasCache()) {
                ResponseBody body = response.body();
                String text = body.string();
                RxHttpPlugins.writeCache(cacheKey, text);
                return response.newBuilder().body(ResponseBody.create(text, body.contentType())).build();
            }
            return response;
        } catch (IOException e) {
            Response cached = RxHttpPlugins.readCache(cacheKey, request);
            if (cached != null) return cached;
            throw e;
        }
    }
}
