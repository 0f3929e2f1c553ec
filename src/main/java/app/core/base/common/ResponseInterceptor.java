/*
 * For successful responses to encrypted URLs, reads the body as text. When its JSON code is 200,
 * it compares the objKey field with SignUtils.sign of the data string. On a match it adds data,
 * parsed as a JSON object, under "obj"; on a mismatch it swaps the body for a code -1 error
 * message. Other responses, other codes and JSON or IO failures return the original response.
 */
package app.core.base.common;

import app.auth.SignUtils;
import app.auth.UrlConfig;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应拦截器
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Response response = chain.proceed(request);
        if (UrlConfig.isEncryptedUrl(url.toString())
                && response.isSuccessful()) {
            ResponseBody body = response.body();
            //获取到响应体并保存到String对象中
            if (body != null) {
                try {
                    BufferedSource source = body.source();
                    // Requesting Long.MAX_VALUE buffers the whole body. Reading from a clone
                    // leaves that buffer intact, so the original response can still be returned
                    // and read downstream.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();
                    // UTF-8 is the fallback when the Content-Type header names no charset.
                    Charset charset = StandardCharsets.UTF_8;
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }
                    String result = buffer.clone().readString(charset);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt gives 0 when code is missing or not numeric, so such bodies fall
                        // through unchanged.
                        if (jsonObject.optInt("code") == 200) {
                            String innerData = jsonObject.optString("data");
                            String expectedSign = SignUtils.sign(innerData);
                            String receivedSign = jsonObject.optString("objKey");
                            if (TextUtils.equals(receivedSign, expectedSign)) {
                                // The raw "data" string stays beside the new "obj". If data is not
                                // a JSON object, for example an array, JSONException is thrown and
                                // the original response is returned.
                                jsonObject.put("obj", new JSONObject(innerData));
                                // The original content type, possibly null, is reused so
                                // downstream parsing sees the same media type.
                                ResponseBody newBody = ResponseBody.create(contentType, jsonObject.toString());
                                return response.newBuilder().body(newBody).build();
                            } else {
                                Log.d("testXX", "=================登录失败，请检查您的账号信息！==================");
                                JSONObject jsonError = new JSONObject();
                                jsonError.put("code", -1);
                                jsonError.put("msg", "登录失败，请检查您的账号信息！");
                                // The HTTP status stays successful, so callers receive this as a
                                // normal response whose JSON code is -1.
                                ResponseBody newBody = ResponseBody.create(contentType, jsonError.toString());
                                return response.newBuilder().body(newBody).build();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("ResponseInterceptor", "onHttpResultResponse: 响应体为空");
            }
        }
        return response;
    }
}
