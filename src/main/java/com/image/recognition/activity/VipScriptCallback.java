/*
 * Shared no-op ValueCallback for the setVipContent script that PrivacyActivity runs on type 2
 * pages.
 */
package com.image.recognition.activity;

import android.webkit.ValueCallback;

final class VipScriptCallback<T> implements ValueCallback<String> {
    public static final VipScriptCallback INSTANCE = new VipScriptCallback();

    VipScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
