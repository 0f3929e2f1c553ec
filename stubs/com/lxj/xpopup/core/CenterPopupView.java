/*
 * Stand-in for XPopup's CenterPopupView (com.lxj.xpopup is not served here): a popup shown in
 * the middle of the screen, as wide as its layout.
 */
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
