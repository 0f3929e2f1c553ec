/*
 * Read-only layout and text metrics for an ad view: size, duration, margins, paddings, text size
 * and colour, plus named integer extras.
 */
package sdk.ads.mediation.adapter.config.ui;

import java.util.Map;

public interface AdMetrics {
    int getWidth();
    int getHeight();
    int getDuration();
    int getMarginLeft();
    int getMarginTop();
    int getMarginRight();
    int getMarginBottom();
    int getPaddingLeft();
    int getPaddingTop();
    Map<String, Integer> getExtras();
    int getPaddingRight();
    int getPaddingBottom();
    int getTextSize();
    int getTextColor();
}
