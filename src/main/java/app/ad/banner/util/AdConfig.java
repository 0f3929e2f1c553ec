package app.ad.banner.util;

import com.ralnoza.hua.App;
import com.image.recognition.R;

public class AdConfig {

    // 广告平台类型
    public static int adType = 1;

    //appid
    public static String appId = App.getInstance().isDebug() ?
            "DEBUG_APP_ID" : "RELEASE_APP_ID";

    public static String slotId = App.getInstance().isDebug() ?
           "DEBUG_SLOT_ID" : "RELEASE_SLOT_ID";

    static {
        App.getInstance().isDebug();
        App.getInstance().isDebug();
    }

    //Banner 广告位
    public static String expressId = App.getInstance().isDebug() ?
            "DEBUG_EXPRESS_ID" : "RELEASE_EXPRESS_ID";

    /**
     * Banners show only while adEnabled is true and adClosed is false. Both are mutable global
     * state: a VIP user turns adEnabled off, the launcher's ad config can set adClosed.
     */
    static public boolean adEnabled = true;
    static public boolean adClosed = false;
    static public boolean isExpressEnabled = true;

    // The launcher fetches the ad config from the server while this is true.
    static public boolean fetchConfigOnLaunch = true;
    static public boolean showSplashAd = false;
    // The server's ad mode; mode 5 shows no banner.
    static public int adMode;
    // Cleared when a VIP purchase succeeds.
    static public boolean vipOpened = false;

    public static void setPlaceholderId(String placeholderId) {
    }

    public static void setPlaceholderName(String placeholderName) {
    }

    public static void setSlotId(String slotId) {
        AdConfig.slotId = slotId;
    }

    public static void setExpressId(String expressId) {
        AdConfig.expressId = expressId;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getExpressId() {
        return expressId;
    }

    /**
     * True only when the channel string resource is exactly "huawei".
     */
    public static boolean isHuawei() {
        return "huawei".equals(App.getInstance().getString(R.string.channel));
    }

    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }

    public static String getSlotId() {
        return slotId;
    }

    // The slots of the server's ad config: the splash slot is slotId, the banner slot expressId.
    public static String videoCodeId;
    public static String dialogCodeId;

    public static void setVideoCodeId(String codeId) {
        videoCodeId = codeId;
    }

    public static void setDialogCodeId(String codeId) {
        dialogCodeId = codeId;
    }

}
