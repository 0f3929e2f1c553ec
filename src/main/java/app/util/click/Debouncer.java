/*
 * Reports whether a call came within 200 ms of the previous one, storing each call's time in a
 * static field.
 */
package app.util.click;

public class Debouncer {
    public static long lastClickTime = 0;

    // 检查点击事件是否是短时间内的连续点击
    public static boolean isRapidClick() {
        long clickTime = System.currentTimeMillis();
        // 如果点击时间间隔不超过 200 毫秒，认为是连续点击
        boolean isRapid = (clickTime - lastClickTime) <= 200;
        lastClickTime = clickTime;
        return isRapid;
    }
}
