/*
 * Adds fixed app headers, the channel string resource and, when a user ID is stored, a userId
 * header to every outgoing request. For URLs that UrlConfig flags as encrypted and whose body is a
 * form, it rebuilds the form with each value passed through RsaEncryptor. The request then goes
 * down the chain.
 */
package app.core.base.common;

import app.auth.RsaEncryptor;
import app.auth.UrlConfig;
import app.auth.UserManager;

import android.text.TextUtils;

import com.ralnoza.hua.App;
import com.image.recognition.R;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求拦截器
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain interceptorChain) throws IOException {
        Request request = interceptorChain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("appId", "YOUR_APP_ID");
        builder.addHeader("packageName", "com.image.recognition");
        builder.addHeader("versionCode", String.valueOf(410));
        builder.addHeader("channel", App.getInstance().getString(R.string.channel));
        String userId = UserManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            builder.addHeader("userId", userId);
        }
        // 如果是需要加密的接口，将表单加密
        if (UrlConfig.isEncryptedUrl(request.url().toString()) && request.body() instanceof FormBody) {
            FormBody.Builder newBuilder = new FormBody.Builder();
            // 遍历原始表单并对其内容进行适当处理
            FormBody oldFormBody = (FormBody) request.body();
            for (int i = 0; i < oldFormBody.size(); i++) {
                // Names and values are URL-decoded first so encryption works on the raw text, not
                // the percent-encoded form; FormBody.Builder.add encodes them again.
                String value = URLDecoder.decode(oldFormBody.encodedValue(i));
                String name = URLDecoder.decode(oldFormBody.encodedName(i));
                String newValue = RsaEncryptor.encrypt(value);

                //如果字段名或新值为null或空，则移除该字段
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(newValue)) {
                    newBuilder.add(name.trim(), newValue.trim());
                }
            }
            // 构建新的请求体替换原表单，并应用到请求中
            builder.method(request.method(), newBuilder.build());
        }
        return interceptorChain.proceed(builder.build());
    }
}
