/*
 * Holds an ad-configuration response: a result code and message, an optional string map, switches
 * and modes, ad unit ids, a version string per channel, and an analytics id. Only closeAd, code,
 * msg, obj and vacation have setters. Every other field has only a getter, so it keeps its default
 * (0 or null) unless something writes the field directly, such as reflection-based JSON mapping.
 */
package com.ralnoza.hua.loginAndVip.model;

import java.util.Map;

public class AdConfigModel {

    /**
     * closeAd and vacation stay 0 until set. obj stays null, so check it before any lookup.
     */
    private int closeAd;
    /**
     * Compare against SUCCESSCODE rather than treating any non-zero value as success, because
     * USEREXISTCODE is 1.
     */
    private int code;
    private String msg;
    private Map<String, String> obj;
    private int vacation;
    /**
     * 1 means the ad config below is in force.
     */
    private int status;
    /**
     * The ad app id and the four code ids stay null when the response omits them, so check each
     * before handing it to an ad SDK.
     */
    private String adAppId;
    private String splashCodeId;
    private String videoCodeId;
    private String dialogCodeId;
    private String bannerCodeId;
    /**
     * Per channel: the version whose ads are closed there.
     */
    private String huawei;
    private String xiaomi;
    private String oppo;
    private String vivo;
    private String baidu;
    private String honor;
    /**
     * Each channel field holds a version as text; to match it against the running app version,
     * compare strings or parse them first.
     */
    private String three;
    private String tencent;
    /**
     * Both ints read 0 when absent, so 0 cannot be told apart from a missing value.
     */
    private int vacationNormal;
    private int adGeneralMode;
    /**
     * 1 means no splash ad.
     */
    private int isShowSplashAd;
    private String umengId;

    /**
     * Known values for code: 200 means success, and 0 and 1 are separate non-success values.
     */
    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;

    public int getCloseAd() {
        return closeAd;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The getter returns the stored map itself, not a copy, so a caller's edits change this model.
     */
    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }

    public int getStatus() {
        return status;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public String getVideoCodeId() {
        return videoCodeId;
    }

    public String getDialogCodeId() {
        return dialogCodeId;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public String getHuawei() {
        return huawei;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public String getOppo() {
        return oppo;
    }

    public String getVivo() {
        return vivo;
    }

    public String getBaidu() {
        return baidu;
    }

    public String getHonor() {
        return honor;
    }

    public String getThree() {
        return three;
    }

    public String getTencent() {
        return tencent;
    }

    public int getVacationNormal() {
        return vacationNormal;
    }

    public int getAdGeneralMode() {
        return adGeneralMode;
    }

    public int getIsShowSplashAd() {
        return isShowSplashAd;
    }

    /**
     * Returns null when the response carries no id.
     */
    public String getUmengId() {
        return umengId;
    }
}
