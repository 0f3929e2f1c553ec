/*
 * Formats doubles to at most two decimals, and subtracts doubles through BigDecimal built from
 * their decimal strings, rounding half up to a chosen scale.
 */
package app.calorie;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DecimalUtils {
    public static String format(double value) {
        // The pattern drops trailing zeros, so 2.50 prints as "2.5" and 3.0 as "3".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");//格式化小数
        return decimalFormat.format(value);//返回String类型
    }

    public static double subtractToDouble(double v1, double v2, int newScale) {
        // Building from Double.toString keeps the short decimal form, so 0.3 minus 0.1 gives 0.2
        // instead of 0.19999….
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).setScale(newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public static String subtractToPlainString(double v1, double v2, int newScale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.subtract(b2).setScale(newScale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

}
