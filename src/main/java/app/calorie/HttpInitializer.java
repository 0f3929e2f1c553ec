package app.calorie;

import app.calorie.common.interceptor.AuthInterceptor;
import app.core.base.common.RequestInterceptor;

import android.app.Application;

import network.HttpSettings;
import network.http.client.ApiClient;
import network.http.config.AppConfig;
import network.http.cookie.DiskCookieJar;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.cahce.CacheMode;

public class HttpInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    /**
     * Must run before any ApiClient request. Cookies persist under the external cache directory,
     * so they survive restarts but are lost when the cache is cleared.
     */
    public static void init(Application app) {
        File cookieDir = new File(app.getExternalCacheDir(), "RxHttpCookie");
        AppConfig.SslParams c = AppConfig.getInstance();
        // OkHttp runs application interceptors in the order they are added, so RequestInterceptor
        // sees each request before AuthInterceptor.
        ApiClient.setHttpClient(new OkHttpClient.Builder()
                .cookieJar(new DiskCookieJar(cookieDir))
                //设置超时
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                //支持Https
                .sslSocketFactory(c.sslSocketFactory, c.trustManager)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new AuthInterceptor())
                .build());

        ApiClient.configure(false, true);

        //缓存配置
        HttpSettings.setCache(
                new File(app.getExternalCacheDir(), "RxHttpCache"),
                100000,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        );
        HttpSettings.setCacheKey("time");
    }
}
