/*
 * Flags a click as a repeat when the same id recurs within the interval, using static state that
 * holds the last accepted click's time and id.
 */
package app.calorie;

/**
 * 控件点击时进行间隔时间判断，防止误操作。
 */
public class ClickThrottle {

    public static long lastClickTime;
    public static long defaultInterval = 600;
    public static int lastClickId = -1;

    public static boolean isRepeatClick() {
        return isRepeatClick(-1, defaultInterval);
    }

    public static boolean isRepeatClick(int clickId, long interval) {
        long time = System.currentTimeMillis();
        long timeDuration = time - lastClickTime;
        if (timeDuration < 0) {
            return false;
        }
        // A zero lastClickTime means no click yet, so the first call always passes.
        if (lastClickId == clickId && lastClickTime > 0 && timeDuration < interval) {
            return true;
        }
        lastClickTime = time;
        lastClickId = clickId;
        return false;
    }
}
