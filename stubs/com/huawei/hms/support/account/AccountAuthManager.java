/*
 * Stand-in for Huawei account sign-in (HMS Account Kit is not served; there is no HMS Core here).
 * It signs no one in: silent sign-in fails with an ApiException, the sign-in page finishes at
 * once, and its result parses to the same failure, so the caller's own failure branch runs.
 */
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {

    /** Status code of every failure here: the account service is unavailable. */
    public static final int SERVICE_UNAVAILABLE = 1;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService() {
            @Override
            public Task<AuthAccount> silentSignIn() {
                return unavailable();
            }

            @Override
            public Intent getSignInIntent() {
                return new Intent(context, SignInUnavailableActivity.class);
            }
        };
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return unavailable();
    }

    private static Task<AuthAccount> unavailable() {
        return Task.forFailure(new ApiException(SERVICE_UNAVAILABLE, "HMS account service unavailable"));
    }
}
