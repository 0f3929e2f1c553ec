/*
 * Stand-in for the Huawei account sign-in page (HMS Account Kit is not served): with no account
 * service it finishes at once with an empty result, which AccountAuthManager parses as a failure.
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInUnavailableActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
