package app.ui.keyboard;

import android.content.Context;
import android.content.res.Resources;

/**
 * Height of the system navigation bar, which the keyboard check leaves out of the visible frame.
 */
public class NavigationBarHelper {

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
