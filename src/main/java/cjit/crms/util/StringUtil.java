/*
 * Null-tolerant emptiness tests, literal replacement of every match, and half-up formatting of a
 * double to fixed decimals.
 */
package cjit.crms.util;

import java.math.BigDecimal;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	// null 或去空格后为空
	public static boolean IsEmptyStr(String s) {
		// Whitespace counts as empty here, so "  " gives true, while isEmpty gives false for it.
		return s == null || s.trim().length() == 0;
	}

	// 逐字替换全部出现的 find
	public static String replace(String src, String find, String with) {
		// An empty find would match at every index without moving on, so it returns src unchanged,
		// as do a null or empty src and a null with.
		if (isEmpty(src) || isEmpty(find) || with == null) {
			return src;
		}
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int at;
		// Matches are taken left to right without overlap: replace("aaa", "aa", "b") gives "ba".
		while ((at = src.indexOf(find, from)) >= 0) {
			sb.append(src.substring(from, at)).append(with);
			from = at + find.length();
		}
		return sb.append(src.substring(from)).toString();
	}

	public static String replaceStr(String src, String find, String with) {
		return replace(src, find, with);
	}

	// 保留 scale 位小数,四舍五入
	public static String doubleToString(double d, int scale) {
		return new BigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
	}
}
