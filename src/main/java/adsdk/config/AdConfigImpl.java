/*
 * Collects ad settings in ConfigBuilder, through chained setters or by assigning its public fields
 * directly, then freezes them into an AdConfigImpl. build() passes the builder to the constructor,
 * which copies each value through the builder's static accessors into matching public fields, and
 * the getters return those fields. The copy is shallow: the network-type array, the init-extra map
 * and the custom controller stay the same objects the builder holds. The builder should therefore
 * not be changed after build() if the built config must stay fixed.
 */
package adsdk.config;

import com.marker.meta.ClassTag;
import adsdk.config.mediation.setup.MediationConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 可配置项
 */
@ClassTag(ids = {0, 83, 84, 85, 1882})
public class AdConfigImpl implements AdConfig {

    public String appId;
    public String appName;
    public String keywords;
    public String data;
    // These initialisers are always overwritten by the constructor, so the effective defaults are
    // the builder's. For example, pluginUpdateConfig ends up as 2 even though this field would
    // start at 0.
    public boolean paid = false;
    public int titleBarTheme = 0;
    public boolean allowShowNotify = true;
    public boolean debug = false;
    // Caller-supplied policy object; it is null unless setCustomController was called, and no
    // default AdConfigBase is created in its place.
    public AdConfigBase customController;
    public int themeStatus;
    public boolean useMediation;
    public boolean supportMultiProcess = false;
    public int ageGroup;
    public int pluginUpdateConfig;
    // Same array object as the builder's, which for setDirectDownloadNetworkType(arr) is the
    // caller's own array, so later writes to it show through here.
    public int[] directDownloadNetworkType;
    public MediationConfig mediationConfig;
    // Same map as the builder's at build time. Stays null if addInitExtra was never called before
    // build().
    public Map<String, Object> initExtra;
    public boolean allowBackgroundRun = true;

    // Reads each builder field through its static accessor, with no validation: a null appId or
    // empty strings pass through unchanged. A null builder throws NullPointerException at the
    // first accessor.
    public AdConfigImpl(ConfigBuilder config) {
        appId = ConfigBuilder.getAppId2(config);
        appName = ConfigBuilder.getAppName2(config);
        paid = ConfigBuilder.isPaid2(config);
        keywords = ConfigBuilder.getKeywords2(config);
        data = ConfigBuilder.getData2(config);
        titleBarTheme = ConfigBuilder.getTitleBarTheme2(config);
        allowShowNotify = ConfigBuilder.isAllowShowNotify2(config);
        debug = ConfigBuilder.isDebug2(config);
        directDownloadNetworkType = ConfigBuilder.getDirectDownloadNetworkType2(config);
        supportMultiProcess = ConfigBuilder.isSupportMultiProcess2(config);
        customController = ConfigBuilder.getCustomController2(config);
        themeStatus = ConfigBuilder.getThemeStatus2(config);
        ageGroup = ConfigBuilder.getAgeGroup2(config);
        pluginUpdateConfig = ConfigBuilder.getPluginUpdateConfig2(config);
        useMediation = ConfigBuilder.isUseMediation2(config);
        mediationConfig = ConfigBuilder.getMediationConfig2(config);
        initExtra = ConfigBuilder.getInitExtra2(config);
        allowBackgroundRun = ConfigBuilder.isAllowBackgroundRun2(config);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public int getThemeStatus() {
        return themeStatus;
    }

    @Override
    public String getKeywords() {
        return keywords;
    }

    @Override
    public boolean isPaid() {
        return paid;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public int getTitleBarTheme() {
        return titleBarTheme;
    }

    @Override
    public boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public int getAgeGroup() {
        return ageGroup;
    }

    @Override
    public int getPluginUpdateConfig() {
        return pluginUpdateConfig;
    }

    @Override
    public boolean isUseMediation() {
        return useMediation;
    }

    @Override
    public MediationConfig getMediationConfig() {
        return mediationConfig;
    }

    @Override
    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    @Override
    public AdConfigBase getCustomController() {
        return customController;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public Map<String, Object> getInitExtra() {
        return initExtra;
    }

    @Override
    public int[] getDirectDownloadNetworkType() {
        // Returns the stored array itself, so writing into it changes this config and the builder
        // that built it.
        return directDownloadNetworkType;
    }


    /**
     * 可配置参数构建类
     */
    @ClassTag(ids = {0, 83, 84, 85, 2037})
    public static class ConfigBuilder {
        // appName, keywords, paid, titleBarTheme, themeStatus, ageGroup, pluginUpdateConfig and
        // mediationConfig have no chained setter in this class; they are set by assigning these
        // public fields.
        public String appId;
        public String appName;
        public String keywords;
        public String data;
        public boolean paid = false;
        public int titleBarTheme = 0;
        public boolean allowShowNotify = true;
        public boolean debug = false;
        public AdConfigBase customController;
        public int themeStatus;
        public boolean useMediation;
        public boolean supportMultiProcess = false;
        // The only non-zero numeric default in the builder; titleBarTheme, themeStatus and
        // ageGroup all start at 0.
        public int pluginUpdateConfig = 2;
        public int ageGroup = 0;
        public int[] directDownloadNetworkType;
        public MediationConfig mediationConfig;
        public Map<String, Object> initExtra = null;
        public boolean allowBackgroundRun = true;

        // These static accessors take the builder explicitly and are what the AdConfigImpl
        // constructor uses, one per copied field.
        public static boolean isUseMediation2(ConfigBuilder builder) {
            return builder.useMediation;
        }

        public static String getAppId2(ConfigBuilder builder) {
            return builder.appId;
        }

        public static boolean isPaid2(ConfigBuilder builder) {
            return builder.paid;
        }

        public static int getTitleBarTheme2(ConfigBuilder builder) {
            return builder.titleBarTheme;
        }

        public static boolean isAllowShowNotify2(ConfigBuilder builder) {
            return builder.allowShowNotify;
        }

        public static String getAppName2(ConfigBuilder builder) {
            return builder.appName;
        }

        public static boolean isDebug2(ConfigBuilder builder) {
            return builder.debug;
        }

        public static int getThemeStatus2(ConfigBuilder builder) {
            return builder.themeStatus;
        }

        public static String getKeywords2(ConfigBuilder builder) {
            return builder.keywords;
        }

        public static String getData2(ConfigBuilder builder) {
            return builder.data;
        }

        public static boolean isSupportMultiProcess2(ConfigBuilder builder) {
            return builder.supportMultiProcess;
        }

        public static AdConfigBase getCustomController2(ConfigBuilder builder) {
            return builder.customController;
        }

        public static int getAgeGroup2(ConfigBuilder builder) {
            return builder.ageGroup;
        }

        public static int getPluginUpdateConfig2(ConfigBuilder builder) {
            return builder.pluginUpdateConfig;
        }

        public static MediationConfig getMediationConfig2(ConfigBuilder builder) {
            return builder.mediationConfig;
        }

        // Returns a raw Map, which the constructor assigns to a Map<String, Object> field by
        // unchecked conversion.
        public static Map getInitExtra2(ConfigBuilder builder) {
            return builder.initExtra;
        }

        public static int[] getDirectDownloadNetworkType2(ConfigBuilder builder) {
            return builder.directDownloadNetworkType;
        }

        public static boolean isAllowBackgroundRun2(ConfigBuilder builder) {
            return builder.allowBackgroundRun;
        }

        /**
         * The field initialisers above are the defaults, so there is nothing to reset.
         */
        public ConfigBuilder setDefaults() {
            return this;
        }

        public ConfigBuilder setUseMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public ConfigBuilder setAllowBackgroundRun(boolean allowBackgroundRun) {
            this.allowBackgroundRun = allowBackgroundRun;
            return this;
        }

        // Each call makes a new AdConfigImpl, but two configs built from one builder share its
        // array, map and controller. If the map exists at the first build, a later
        // addInitExtra("k", v) shows up in both configs.
        public AdConfigImpl build() {
            return new AdConfigImpl(this);
        }

        public ConfigBuilder setSupportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }


        /**
         * 设置 data 参数
         */
        public ConfigBuilder setData(String data) {
            this.data = data;
            return this;
        }

        /**
         * 可配置appId
         */
        public ConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 可配置是否允许显示通知
         *
         * @param allowShowNotify true: 允许(默认),false: 不允许
         */
        public ConfigBuilder setAllowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        /**
         * 设置初始化Extra参数
         */
        public ConfigBuilder addInitExtra(String key, Object value) {
            // The map is created lazily on the first call. If build() ran while it was still null,
            // the map created here is not seen by that earlier config.
            if (initExtra == null) {
                initExtra = new HashMap<>();
            }
            // HashMap replaces on a duplicate key: addInitExtra("a", 1) then addInitExtra("a", 2)
            // leaves one entry, a=2. A null key or value is accepted.
            initExtra.put(key, value);
            return this;
        }

        /**
         * 设置自定义配置控制器
         */
        public ConfigBuilder setCustomController(AdConfigBase controller) {
            customController = controller;
            return this;
        }

        /**
         * 设置是否开启调试模式
         *
         * @param debug true: 开启,false: 关闭(默认)
         */
        public ConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ConfigBuilder setDirectDownloadNetworkType(int... networkType) {
            // Varargs: a call with no arguments stores an empty array, not null, while passing an
            // int[] stores that exact array.
            this.directDownloadNetworkType = networkType;
            return this;
        }
    }
}
