package app.auth;

import app.moor.imageloader.ImChatHelper;

/**
 * Customer-service and sign-in settings. The service rows show only once the service is set up.
 */
public class SupportConfig {
    public static boolean serviceEnabled = false;
    public static String serviceQq = "";

    public static String umengId = "YOUR_UMENG_APP_KEY";
    public static String WeChatAppId = "YOUR_WECHAT_APP_ID";
    public static String wechatSecret = "YOUR_WECHAT_APP_SECRET";
    // The one-tap login business id.
    public static String MobileBusinessId = "YOUR_MOBILE_BUSINESS_ID";
    // Huawei account login is offered on the huawei channel while this is on.
    public static boolean huaweiLoginEnabled = true;

    /**
     * Sets up the customer-service chat SDK.
     */
    public static void initSdk() {
        ImChatHelper.getInstance();
    }

    /**
     * The message shown after "华为账号登录失败" for a Huawei account status code.
     */
    public static String getHuaweiError(int statusCode) {
        return "错误码：" + statusCode;
    }
}
