/*
 * Stand-in for XPopup (com.lxj.xpopup, not served here): the builder that sets the options of a
 * custom popup view (core.BasePopupView) before it is shown. Popups are shown in an Android
 * Dialog window. Animation settings are kept but not played.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {

    private static int animationDuration = 300;

    private XPopup() {
    }

    /** Default length of the show and dismiss animation, in ms. */
    public static int getAnimationDuration() {
        return animationDuration;
    }

    public static class Builder {

        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
        }

        /** Whether a touch outside the popup closes it (default true). */
        public Builder dismissOnTouchOutside(boolean value) {
            popupInfo.isDismissOnTouchOutside = value;
            return this;
        }

        /** Whether the popup's window is let go after it is dismissed (default false). */
        public Builder isDestroyOnDismiss(boolean value) {
            popupInfo.isDestroyOnDismiss = value;
            return this;
        }

        /** Shows the popup just below this view instead of at its own place. */
        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        /** Animation length in ms; kept, not played. */
        public Builder animationDuration(int duration) {
            popupInfo.animationDuration = duration;
            return this;
        }

        /** Hands these options to the popup view and returns it, ready to show(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
