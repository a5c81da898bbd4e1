/*
 * Null-tolerant string checks and lenient number conversions that fall back to an empty string or
 * zero instead of throwing, plus a shared UTF-8 charset and two adjustable timeout values.
 */
package com.common.library.android.core.util;

import java.nio.charset.Charset;

/**
 * 常用的静态方法：空值判断和类型转换
 */
public class Usual {
	public static final Charset charset_utf8 = Charset.forName("UTF-8");

	/** 读取超时(毫秒) */
	public static int UrlReadTime = 30000;
	/** 连接超时(毫秒) */
	public static int UrlConTime = 15000;

	public static boolean f_isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean f_isNullOrWhiteSpace(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String f_getString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	// 转换失败时返回0
	public static double f_getDouble(Object obj) {
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue();
		}
		try {
			// Input is trimmed first, so " 3.5 " gives 3.5; null becomes "", which fails to parse
			// and returns 0 through the catch.
			return Double.parseDouble(f_getString(obj).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float f_getFloat(Object obj) {
		return (float) f_getDouble(obj);
	}

	// 转换失败时返回0，带小数的取整数部分
	public static int f_getInteger(Object obj) {
		if (obj instanceof Number) {
			return ((Number) obj).intValue();
		}
		String str = f_getString(obj).trim();
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			// The fallback truncates toward zero, so "3.9" gives 3; an out-of-range string such as
			// "99999999999" casts from double to Integer.MAX_VALUE.
			return (int) f_getDouble(str);
		}
	}
}
