/*
 * Mutable holder for an app's details: name, author, version, privacy and permission links, a
 * permission map, a description link, package size and open-ended extras. Each value is written
 * through its own setter, which stores it directly with no checks.
 */
package sdk.ads.mediation.adapter.config.ui;

import com.adcore.meta.ClassIds;

import java.util.Map;

@ClassIds(ids = {0, 83, 84, 85, 86, 631, 1881})
public class AppDetailInfo {
    private String appName;
    private String authorName;
    private String versionName;
    private String privacyAgreement;
    private String permissionsUrl;
    // The setter stores the caller's map reference, so later changes made by the caller are
    // visible here.
    private Map<String, String> permissionsMap;
    private String functionDescUrl;
    // A long, so sizes above the int limit of about 2 GiB fit without overflow.
    private long packageSizeBytes;
    private String regUrl;
    // String-keyed values of any type. Values are kept exactly as passed in, and null is allowed.
    private Map<String, Object> appInfoExtra;

    // Getters and Setters (the getters are stubs that throw NullPointerException)
    public String getAppName() { throw null; }
    // Assigns the argument directly; null and empty strings are stored unchanged, and this pattern
    // holds for every setter below.
    public void setAppName(String appName) { this.appName = appName; }

    public String getAuthorName() { throw null; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }

    public String getVersionName() { throw null; }
    public void setVersionName(String versionName) { this.versionName = versionName; }

    public String getPrivacyAgreement() { throw null; }
    public void setPrivacyAgreement(String privacyAgreement) { this.privacyAgreement = privacyAgreement; }

    public String getPermissionsUrl() { throw null; }
    public void setPermissionsUrl(String permissionsUrl) { this.permissionsUrl = permissionsUrl; }

    public Map<String, String> getPermissionsMap() { throw null; }
    public void setPermissionsMap(Map<String, String> permissionsMap) { this.permissionsMap = permissionsMap; }

    public String getFunctionDescUrl() { throw null; }
    public void setFunctionDescUrl(String functionDescUrl) { this.functionDescUrl = functionDescUrl; }

    public long getPackageSizeBytes() { throw null; }
    // Takes any long, including zero or negative values, without a range check.
    public void setPackageSizeBytes(long packageSizeBytes) { this.packageSizeBytes = packageSizeBytes; }

    public String getRegUrl() { throw null; }
    public void setRegUrl(String regUrl) { this.regUrl = regUrl; }

    public Map<String, Object> getAppInfoExtra() { throw null; }
    // Replaces the whole extras map rather than merging into it.
    public void setAppInfoExtra(Map<String, Object> appInfoExtra) { this.appInfoExtra = appInfoExtra; }
}
