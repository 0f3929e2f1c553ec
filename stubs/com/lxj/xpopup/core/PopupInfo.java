/*
 * Part of the XPopup stand-in (com.lxj.xpopup is not served here): the options a popup is shown
 * with, set by XPopup.Builder.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public boolean isDismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss = false;
    public View atView;
    public int animationDuration = -1;
}
