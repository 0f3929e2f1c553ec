/*
 * Linear blending of ARGB colors.
 */
package app.ui.keyboard;

import android.graphics.Color;

public final class ColorUtils {

    /**
     * Blends two colors channel by channel; the ratio is clamped to [0, 1].
     */
    public static int blendColors(int firstColor, int secondColor, float ratio) {
        // A ratio of 1.5 becomes 1 and -2 becomes 0, so results stay between the two colors.
        float clampedRatio = Math.max(Math.min(ratio, 1f), 0f);
        int firstAlpha = Color.alpha(firstColor);
        // Each channel moves from the first color toward the second, truncated: alpha 0 to 255 at
        // 0.5 gives (int)127.5 + 0 = 127.
        int a = (int) ((Color.alpha(secondColor) - firstAlpha) * clampedRatio) + firstAlpha;
        int firstRed = Color.red(firstColor);
        int r = (int) ((Color.red(secondColor) - firstRed) * clampedRatio) + firstRed;
        int firstGreen = Color.green(firstColor);
        int g = (int) ((Color.green(secondColor) - firstGreen) * clampedRatio) + firstGreen;
        int firstBlue = Color.blue(firstColor);
        return Color.argb(a, r, g, (int) ((Color.blue(secondColor) - firstBlue) * clampedRatio) + firstBlue);
    }

}
