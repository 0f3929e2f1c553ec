/*
 * Immutable pair of a display title and a code; the constructor rejects a null for either through
 * Kotlin's null checks, so neither getter returns null.
 */
package com.image.recognition.entity;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageModel {
    private final String title;
    private final String code;

    public LanguageModel(String title, String code) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(code, "code");
        this.title = title;
        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getTitle() {
        return this.title;
    }
}
