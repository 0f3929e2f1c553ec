/*
 * Stand-in for a signed-in Huawei account (HMS Account Kit is not served). The sign-in stand-in
 * never produces one.
 */
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private String displayName;
    private String openId;

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }
}
