/*
 * Shared no-op ValueCallback for the setqq script that PrivacyActivity runs on type 2 pages.
 */
package com.image.recognition.activity;

import android.webkit.ValueCallback;

final class QqScriptCallback<T> implements ValueCallback<String> {
    public static final QqScriptCallback INSTANCE = new QqScriptCallback();

    QqScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
