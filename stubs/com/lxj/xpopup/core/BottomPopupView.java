/*
 * Stand-in for XPopup's BottomPopupView (com.lxj.xpopup is not served here): a popup shown at
 * the bottom of the screen, across its full width.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int popupGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    int popupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
