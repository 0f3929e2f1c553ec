/*
 * Shared no-op ValueCallback given to the channel-specific setNotice script in PrivacyActivity, so
 * its result is ignored.
 */
package com.image.recognition.activity;

import android.webkit.ValueCallback;

final class NoticeScriptCallback<T> implements ValueCallback<String> {
    public static final NoticeScriptCallback INSTANCE = new NoticeScriptCallback();

    NoticeScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
