/*
 * Shared no-op ValueCallback that PrivacyActivity passes with its setCompany script, so the
 * script's result is dropped.
 */
package com.image.recognition.activity;

import android.webkit.ValueCallback;

final class CompanyScriptCallback<T> implements ValueCallback<String> {
    public static final CompanyScriptCallback INSTANCE = new CompanyScriptCallback();

    CompanyScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
