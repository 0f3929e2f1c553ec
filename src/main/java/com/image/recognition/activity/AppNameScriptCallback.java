/*
 * Shared no-op ValueCallback that PrivacyActivity passes with its textModify app-name script, so
 * the script's result is discarded.
 */
package com.image.recognition.activity;

import android.webkit.ValueCallback;

final class AppNameScriptCallback<T> implements ValueCallback<String> {
    public static final AppNameScriptCallback INSTANCE = new AppNameScriptCallback();

    AppNameScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
