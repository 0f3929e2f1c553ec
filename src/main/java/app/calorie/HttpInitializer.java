package app.calorie;

import app.core.base.common.RequestInterceptor;
import app.core.base.common.ResponseInterceptor;

import android.app.Application;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.ssl.HttpsUtils;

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
     * Must run before any RxHttp request. Cookies persist under the external cache directory,
     * so they survive restarts but are lost when the cache is cleared.
     */
    public static void init(Application app) {
        File cookieDir = new File(app.getExternalCacheDir(), "RxHttpCookie");
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        // OkHttp runs application interceptors in the order they are added, so RequestInterceptor
        // sees each request before ResponseInterceptor.
        RxHttpPlugins.init(new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieDir))
                //设置超时
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                //支持Https
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .build());

        RxHttpPlugins.setDebug(false, true);

        //缓存配置
        RxHttpPlugins.setCache(
                new File(app.getExternalCacheDir(), "RxHttpCache"),
                100000,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        );
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
