/*
 * Reports device details: a lazily created shared instance returns fixed identifier strings, and
 * static helpers read the context's locale and classify the active network, falling back to an
 * empty string or i.NONE on a null context or failure.
 */
package app.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.sdk.m.y.i;

import pay.sdk.core.util.net.NetworkUtils;

/**
 * 用来标记当前使用的设备信息
 *
 */
public class DeviceInfo {
    public static DeviceInfo instance;

    public DeviceInfo(Context context) {
    }

    /**
     * Creates the instance on the first call only; later calls return the stored one and ignore
     * their context argument.
     */
    public static DeviceInfo getInstance(Context context) {
        if (null == instance) {
            instance = new DeviceInfo(context);
        }

        return instance;
    }

    /**
     * 获取 IMEI 号
     *
     * @return IMEI
     */
    public String getImei() {
        // Returns the same constant on every call without querying the device.
        return "000000000000000";
    }

    /**
     * 获取IMSI
     *
     * @return IMSI
     */
    public String getImsi() {
        return "000000000000000";
    }

    /**
     * 获取备用的 MAC 地址
     *
     * @return MAC 地址
     */
    public String getMacAddress() {
        return "00:00:00:00:00:00";
    }

    /**
     * fetch Locale information.
     *
     * @param context context
     * @return Locale string, or empty when unavailable.
     */
    public static String getLocale(Context context) {
        String locale = "";
        if (null == context) {
            return locale;
        }

        try {
            // Any failure, such as a null locale, keeps the empty string.
            locale = context.getResources().getConfiguration().locale.toString();
        } catch (Throwable ignore) {
        }
        return locale;
    }

    /**
     * 网络类型
     */
    public static i getNetworkType(Context context) {
        try {

            NetworkInfo activeNetInfo = NetworkUtils.getActiveNetworkInfo(null, context);

            if (activeNetInfo != null
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile connections are refined by subtype through i.a; types other than mobile
                // or Wi-Fi fall through to i.NONE.
                return i.a(activeNetInfo.getSubtype());
            } else if (activeNetInfo != null
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return i.WIFI;
            } else {
                return i.NONE;
            }

        } catch (Exception e) {
            return i.NONE;
        }

    }


}
