/*
 * Half-up rounding of a double to a given number of decimal places, done through BigDecimal.
 */
package cjit.crms.util;

import java.math.BigDecimal;

public class NumberUtil {

	// 四舍五入保留 scale 位小数
	public static double round(double d, int scale) {
		return new BigDecimal(Double.toString(d)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
