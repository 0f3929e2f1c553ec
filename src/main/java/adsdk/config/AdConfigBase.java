/*
 * Answers the policy questions a caller can override: permission and capability switches default
 * to true, and optional text, map and listener values default to null. A subclass instance is
 * handed to ConfigBuilder.setCustomController and kept as the built config's customController.
 */
package adsdk.config;

import com.marker.meta.ClassTag;
import adsdk.config.mediation.setup.MediationAdListener;

import java.util.Map;

/**
 * 可配置项:
 */
@ClassTag(ids = {0, 83, 84, 85, 1679})
public abstract class AdConfigBase {

    // Subclasses must answer the location, phone-state and mediation switches. The other methods
    // default to allowing (true) or to no value (null).
    public boolean isAllowPersonalRecommend() {
        return true;
    }

    public boolean isAllowReadDeviceInfo() {
        return true;
    }

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    /**
     * 默认返回 true
     */
    public boolean isAllowPluginUpdate() {
        return true;
    }

    public boolean isAllowDebugLog() {
        return true;
    }

    public abstract boolean isUseMediation();

    /**
     * 用户标签词
     */
    public String getKeywords(){
        // Null means no keywords are supplied. The builder's keywords field is a separate value
        // and is never read from here.
        return null;
    }

    /**
     * 是否支持多进程，默认 true
     */
    public boolean isSupportMultiProcess(){
        return true;
    }

    public String getUserData(){
        return null;
    }

    public MediationAdListener getMediationAdListener(){
        return null;
    }


    public PermissionChecker getMediationAdInfo(){
        return null;
    }

    /**
     * 应用的名称
     */
    public String getAppName(){
        return null;
    }

    /**
     * 初始化时传入的额外参数
     */
    public Map<String,Object> getInitExtra(){
        // Returns null rather than an empty map, so a caller must check for null before reading
        // entries.
        return null;
    }

    public boolean isAllowBackgroundRun(){
        return true;
    }

    public boolean isSupportDirectDownload(){
        return true;
    }

    public String getData() {
        return null;
    }
}
