/*
 * Holds the names and URLs of three carriers' authentication agreements as static fields with
 * static getters and setters. The whole process shares one copy, so a value set once is what every
 * later reader gets. The carriers are not described alike: mobile has an agreement name and URL,
 * unicom adds a provider name, and telecom has a provider name, an agreement name and a detail URL
 * but no agreement URL. Nothing is checked, so a null or empty value is stored and handed back
 * unchanged.
 */
package com.netease.nis.quicklogin.support;

/**
 *
 * 协议和运营商设置项
 */
public class AgreementConfig {
    /**
     * These defaults last until a setter replaces them for the rest of the process.
     */
    public static String mobileAgreementName = "中国移动认证服务协议";
    public static String mobileAgreementUrl = "https://wap.cmpassport.com/resources/html/contract.html";
    public static String unicomAgreementName = "中国联通认证服务协议";
    public static String unicomAgreementUrl = "https://msv6.wosms.cn/html/oauth/protocol2.html";
    public static String telecomProviderName = "天翼账号提供认证服务";
    public static String telecomDetailUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";

    /**
     * For telecom the agreement name is shown with telecomDetailUrl, since no separate telecom
     * agreement URL field exists.
     */
    public static String telecomAgreementName = "天翼账号服务协议与隐私政策";
    public static String unicomProviderName  = "中国联通提供认证服务";

    /**
     * Each setter writes straight to the shared static field, so any code reading it afterwards
     * sees the new text.
     */
    public static void setMobileAgreementName(String mobileAgreementName) {
        AgreementConfig.mobileAgreementName = mobileAgreementName;
    }

    public static void setTelecomProviderName(String telecomProviderName) {
        AgreementConfig.telecomProviderName = telecomProviderName;
    }

    // 不做任何处理
    public static void setTelecomProviderNameNoOp(String telecomProviderName) {
    }

    public static String getUnicomAgreementUrl() {
        return unicomAgreementUrl;
    }

    public static String getUnicomAgreementName() {
        return unicomAgreementName;
    }

    public static void setMobileAgreementUrl(String mobileAgreementUrl) {
        AgreementConfig.mobileAgreementUrl = mobileAgreementUrl;
    }

    public static void setUnicomAgreementName(String unicomAgreementName) {
        AgreementConfig.unicomAgreementName = unicomAgreementName;
    }

    public static void setTelecomDetailUrl(String telecomDetailUrl) {
        AgreementConfig.telecomDetailUrl = telecomDetailUrl;
    }

    public static void setUnicomProviderName(String unicomProviderName) {
        AgreementConfig.unicomProviderName = unicomProviderName;
    }

    /**
     * This changes only the agreement name; the telecom provider name is set on its own through
     * setTelecomProviderName.
     */
    public static void setTelecomAgreementName(String telecomAgreementName) {
        AgreementConfig.telecomAgreementName = telecomAgreementName;
    }

    public static String getTelecomDetailUrl() {
        return telecomDetailUrl;
    }

    public static void setUnicomAgreementUrl(String unicomAgreementUrl) {
        AgreementConfig.unicomAgreementUrl = unicomAgreementUrl;
    }

    public static String getTelecomProviderName() {
        return telecomProviderName;
    }

    public static String getMobileAgreementName() {
        return mobileAgreementName;
    }

    public static String getTelecomAgreementName() {
        return telecomAgreementName;
    }

    public static String getUnicomProviderName() {
        return unicomProviderName;
    }

    public static String getMobileAgreementUrl() {
        return mobileAgreementUrl;
    }

}
