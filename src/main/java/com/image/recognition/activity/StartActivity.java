/*
 * Gates the app on a privacy dialog: declining finishes this screen, while accepting opens
 * LauncherActivity and then finishes this one.
 */
package com.image.recognition.activity;

import com.image.recognition.R;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {

            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }

        })) {
            // When showPrivacy returns false, init opens LauncherActivity directly and finishes,
            // without waiting for a choice.
            AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
