/*
 * Reads screen sizes from the display metrics and converts pixels to dp. The dp conversions add
 * 0.5 for rounding and treat a density of 0 or below as 1.
 */
package app.ad.banner.util;

import android.content.Context;

public class ScreenUtils {

    public static float getStatusBarHeight(Context context) {
        float result = 0;
        int resourceId = context.getApplicationContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is missing, so the height then stays 0.
        if (resourceId > 0) {
            result = context.getApplicationContext().getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getFullHeight(Context context) {
        // Adds the status bar height to the screen height and truncates, e.g. 2200 + 66.0 gives
        // 2266.
        return (int) (getScreenHeight(context) + getStatusBarHeight(context));
    }

    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;
    }

    public static float getScreenWidthDp(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Unlike px2dp, this returns a float without truncating, e.g. 1080 / 3.0 + 0.5 = 360.5.
        return ((float)context.getResources().getDisplayMetrics().widthPixels / (scale <= 0 ? 1.f : scale)) + 0.5f;
    }

    public static int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources()
                .getDisplayMetrics().heightPixels;
    }

    public static int px2dp(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values, e.g. 100 px at density 3 gives
        // 33.83, which becomes 33.
        return (int) (value / (scale <= 0 ? 1.f : scale) + 0.5f);
    }

}
