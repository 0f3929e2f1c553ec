/*
 * Reusable zero-argument Kotlin function that only returns Unit, which MainActivity passes to
 * hideMenuWith when the mask is tapped, so hiding the menu has no follow-up.
 */
package com.image.recognition.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GalleryMenuAction extends Lambda<Unit> implements Function0<Unit> {
    public static final GalleryMenuAction INSTANCE = new GalleryMenuAction();

    GalleryMenuAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        onInvoke();
        return Unit.INSTANCE;
    }

    public final void onInvoke() {
    }
}
