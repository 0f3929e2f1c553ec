/*
 * Stateless shared singleton callback whose only effect is dismissing the dialog passed to it; the
 * index argument is ignored.
 */
package com.image.recognition.loginAndVip.ui;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

final class DismissClickListener implements c.b {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void a(b dialog, int index) {
        dialog.dismiss();
    }
}
