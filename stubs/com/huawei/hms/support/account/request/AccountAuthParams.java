/*
 * Stand-in for the Huawei account sign-in parameters (HMS Account Kit is not served).
 */
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();
}
