/*
 * Wraps the ad SDK: it initializes the SDK with a config built from AdConfig's app id and the
 * stored personalization choice, then runs callers' actions once init is done. The personalization
 * flag lives in the "ADNotice" shared preferences under "isOpen" and defaults to true. It is read
 * when the init request is built, and setPersonalAdEnabled writes it and pushes it to the SDK.
 * execute and initAndExecute call AdSdk.init while sdkInitialized is false, then hand off to
 * runWhenReady, which calls the action at once or defers it until init completes.
 */
package app.ad.banner.util;

import adsdk.config.AdConfigBase;
import adsdk.config.AdConfigImpl;
import adsdk.config.AdProvider;
import adsdk.config.AdSdk;

import android.app.Activity;

import com.ralnoza.hua.App;
import com.image.recognition.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 穿山甲广告封装
 */
public class AdSwitchHelper {

    /**
     * Holds the return of AdSdk.init from initAndExecute. It stays false while init returns false,
     * so the next initAndExecute call tries init again.
     */
    public static boolean sdkInitialized;

    /**
     * 获取穿山甲广告工厂
     */
    public static AdProvider getAdProvider() {
        return AdSdk.getAdProvider();
    }

    /**
     * 是否为 vivo、小米或百度渠道
     */
    public static Boolean isSpecialChannel() {
        String channel = App.getInstance().getString(R.string.channel);
        return "vivo".equals(channel) || "xiaomi".equals(channel) || "baidu".equals(channel);
    }

    /**
     * Needs both the local flag and the SDK's own state; BannerAdManager checks this before it
     * creates its loader.
     */
    public static boolean isReady() {
        return sdkInitialized && AdSdk.isInit();
    }

    /**
     * 是否开启个性化推荐
     */
    public static boolean isPersonalAdEnabled() {
        return App.getInstance().getSharedPreferences("ADNotice", Activity.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    /**
     * 设置是否开启个性化广告
     */
    public static void setPersonalAdEnabled(boolean isOpen) {
        // apply writes the preference asynchronously, but the SDK gets the new value straight away
        // through applyRequest below.
        App.getInstance().getSharedPreferences("ADNotice", Activity.MODE_PRIVATE).edit().putBoolean("isOpen", isOpen).apply();
        AdConfigImpl.ConfigBuilder builder = new AdConfigImpl.ConfigBuilder();
        // This request carries only the personalization data, e.g.
        // [{"name":"personal_ads_type","value":"0"}] when isOpen is false.
        builder.setData(buildPersonalAdsJson(isOpen));
        AdSdk.applyRequest(builder.build());
    }

    /**
     * 构建穿山甲初始化参数
     */
    public static AdConfigImpl buildAdRequest() {
        AdConfigImpl.ConfigBuilder builder = new AdConfigImpl.ConfigBuilder();
        builder.setAppId(AdConfig.getAppId());
        builder.setDefaults();
        builder.setData(buildPersonalAdsJson(isPersonalAdEnabled()));

        builder.setUseMediation(true);
        builder.setSupportMultiProcess(false);
        builder.setAllowBackgroundRun(false);
        builder.setCustomController(new AdConfigBase() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public boolean isUseMediation() {
                return false;
            }

            @Override
            public boolean isAllowPluginUpdate() {
                return false;
            }
        });

        return builder.build();
    }

    /**
     * Delegates to initAndExecute with no other behaviour.
     */
    public static void execute(AdSdk.Action action) {
        initAndExecute(action);
    }

    public static void initAndExecute(AdSdk.Action action) {
        if (!sdkInitialized) {
            // Only the first call, or a later call after a failed init, builds the request and
            // initializes.
            sdkInitialized = AdSdk.init(App.getInstance(), buildAdRequest());
        }
        runWhenReady(action);
    }

    public static void runWhenReady(AdSdk.Action action) {
        // Chooses between an immediate call and waiting by the SDK's state, not by sdkInitialized.
        if (AdSdk.isInit()) {
            // 初始化已完成，直接回调
            if (action != null) {
                action.onSuccess();
            }
        } else {
            // 等待初始化完成后执行
            AdSdk.waitForInit(new AdSdk.Action() {
                @Override
                public void onSuccess() {
                    if (action != null) {
                        action.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (action != null) {
                        action.onError(code, msg);
                    }
                }
            });
        }
    }

    /**
     * 构建个性化广告参数 JSON
     *
     * @param isOpen 是否开启个性化广告
     * @return JSON 字符串，出错时为空字符串
     */
    public static String buildPersonalAdsJson(boolean isOpen) {
        // On any exception the empty string is returned and passed to setData as is.
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject typeObj = new JSONObject();
            typeObj.put("name", "personal_ads_type");
            typeObj.put("value", isOpen ? "1" : "0");
            jsonArray.put(typeObj);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
