/*
 * Stand-in for XPopup's BasePopupView (com.lxj.xpopup is not served here): a popup view that
 * inflates its layout (getImplLayoutId) into itself on the first show(), then calls onCreate(),
 * and shows itself in an Android Dialog window with a dimmed background, closed by dismiss(),
 * the back key or, as its PopupInfo allows, a touch outside.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The popup's own layout, inflated into this view on the first show. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the layout is inflated: look up and bind views here. */
    protected void onCreate() {
    }

    /** Gravity of the popup window when it is not placed at a view. */
    int popupGravity() {
        return Gravity.CENTER;
    }

    /** Width of the popup window when it is not placed at a view. */
    int popupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public BasePopupView show() {
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            dialog.setContentView(this);
            // The back key always closes the popup.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside);
            final Dialog shown = dialog;
            dialog.setOnDismissListener(d -> {
                if (popupInfo.isDestroyOnDismiss && dialog == shown) release();
            });
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
                WindowManager.LayoutParams lp = window.getAttributes();
                View anchor = popupInfo.atView;
                if (anchor != null) {
                    int[] at = new int[2];
                    anchor.getLocationOnScreen(at);
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    lp.gravity = Gravity.TOP | Gravity.START;
                    lp.x = 0;
                    lp.y = at[1] + anchor.getHeight();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp.gravity = popupGravity();
                    lp.width = popupWidth();
                }
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (popupInfo.isDestroyOnDismiss) release();
        }
    }

    /** Lets go of the window; a later show() makes a new one. */
    private void release() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        dialog = null;
    }
}
