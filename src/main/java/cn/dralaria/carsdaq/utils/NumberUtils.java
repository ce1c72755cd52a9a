/*
 * Compares floating-point values through BigDecimal, and parses strings into float, double or int.
 * Blank or unparseable input returns the caller's default value.
 */
package cn.dralaria.carsdaq.utils;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

/**
 * 与Number相关的工具类
 */
public class NumberUtils {

	/**
	 * double 比较
	 * */
	public static int doubleCompare(double d1, double d2) {
		// new BigDecimal(double) keeps the exact binary value, and compareTo returns -1, 0 or 1.
		// So 0.1 against 0.1 gives 0, while 0.1 + 0.2 against 0.3 gives 1, because the sum is
		// 0.30000000000000004.
		BigDecimal bd1 = new BigDecimal(d1);
		BigDecimal bd2 = new BigDecimal(d2);
		return bd1.compareTo(bd2);
	}

	/**
	 * float 比较
	 * */
	public static int floatCompare(float f1, float f2) {
		// Each float converts exactly, so 0.1f against 0.1f gives 0.
		BigDecimal bd1 = new BigDecimal(f1);
		BigDecimal bd2 = new BigDecimal(f2);
		return bd1.compareTo(bd2);
	}

	/**
	 * String转float，失败返回默认值
	 * 
	 * @param src
	 * @param defVal
	 * @return
	 */
	public static float convertToFloat(String src, float defVal) {
		float resFloat = 0f;
		// Null, "" and whitespace-only strings return defVal before any parsing.
		if (StringUtils.isBlank(src)) {
			return defVal;
		}
		try {
			// Float.parseFloat ignores surrounding whitespace and accepts forms like "1e3". Input
			// like "abc" falls to defVal.
			resFloat = Float.parseFloat(src);
			return resFloat;
		} catch (Exception e) {
			return defVal;
		}
	}

	/**
	 * String转double，失败返回默认值
	 * 
	 * @param src
	 * @param defVal
	 * @return
	 */
	public static double convertToDouble(String src, double defVal) {
		double resDouble = 0d;
		if (StringUtils.isBlank(src)) {
			return defVal;
		}
		try {
			resDouble = Double.parseDouble(src);
			return resDouble;
		} catch (Exception e) {
			return defVal;
		}
	}

	/**
	 * String转int，失败返回默认值
	 * 
	 * @param src
	 * @param defVal
	 * @return
	 */
	public static int convertToInt(String src, int defVal) {
		int resInt = 0;
		if (StringUtils.isBlank(src)) {
			return defVal;
		}
		try {
			// Integer.parseInt rejects decimals, spaces and out-of-range values, so "3.5", " 5"
			// and "3000000000" all return defVal.
			resInt = Integer.parseInt(src);
			return resInt;
		} catch (Exception e) {
			return defVal;
		}
	}

}
