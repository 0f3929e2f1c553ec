/*
 * Reads a view's window insets by reflection on the hidden attach-info object. Both inset getters
 * first call getAttachInfo, then read one named Rect field from it. Any reflection failure or
 * non-Rect value yields null instead of an exception.
 */
package app.window.insets;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Field;

/**
 * Helper for get view's window inset value.
 */
public class ViewInsetsReflector {

    /**
     * Returns null when the view is detached, has no root parent, or reflection throws.
     */
    public static Object getAttachInfo(final View v) {
        // From SDK 29 on, the field is read from the root view's parent rather than through View's
        // own declared field.
        if (Build.VERSION.SDK_INT > 28) {
            View rootView = v.getRootView();
            if (rootView != null) {
                ViewParent viewParent = rootView.getParent();
                if (viewParent != null) {
                    try {
                        // getDeclaredField searches only the parent's exact class, not its
                        // superclasses.
                        Field field = viewParent.getClass().getDeclaredField("mAttachInfo");
                        field.setAccessible(true);
                        return field.get(viewParent);
                    } catch (Throwable t) {
                    }
                }
            }
        } else {
            try {
                Field field = View.class.getDeclaredField("mAttachInfo");
                field.setAccessible(true);
                return field.get(v);
            } catch (Throwable t) {
            }
        }
        return null;
    }

    public static Rect getContentInsets(View v) {
        Object attachInfo = getAttachInfo(v);
        if (attachInfo != null) {
            try {
                Field field = attachInfo.getClass().getDeclaredField("mContentInsets");
                field.setAccessible(true);
                Object ret = field.get(attachInfo);
                // The instanceof check also turns a null field value into a null return.
                if (ret instanceof Rect) {
                    return (Rect) ret;
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }

    public static Rect getVisibleInsets(View v) {
        Object attachInfo = getAttachInfo(v);
        if (attachInfo != null) {
            try {
                // Same lookup as getContentInsets, differing only in the field name.
                Field field = attachInfo.getClass().getDeclaredField("mVisibleInsets");
                field.setAccessible(true);
                Object ret = field.get(attachInfo);
                if (ret instanceof Rect) {
                    return (Rect) ret;
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }
}
