/*
 * Formats and parses dates with a SimpleDateFormat built per call in the default locale and time
 * zone, so the methods share no formatter state. It also turns a timestamp string into a relative
 * phrase such as "3分钟前" or a remaining span, reads display metrics, and opens URLs in a browser.
 */
package com.common.library.android.until;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用工具：屏幕尺寸、日期格式化、打开浏览器
 */
public class CommonTools {
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * @param type
	 *            1:yyyy-MM-dd 2:yyyy-MM-dd HH:mm:ss
	 */
	public static String currentTimeMillisToFormat(int type, long millis) {
		// Any type other than 1 uses the date-time pattern, so 0 or 3 behaves like 2.
		return currentTimeMillisToFormat(type == 1 ? FORMAT_DATE : FORMAT_DATETIME, millis);
	}

	public static String currentTimeMillisToFormat(String pattern, long millis) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** 当前时间，type同currentTimeMillisToFormat */
	public static String getSystemData(int type) {
		return currentTimeMillisToFormat(type, System.currentTimeMillis());
	}

	/**
	 * 今天加上amount个field(Calendar的字段)后的日期
	 */
	public static String dateAddDayFormat(String pattern, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		// field is a Calendar constant, e.g. Calendar.DATE with -1 gives yesterday, keeping the
		// current time of day.
		calendar.add(field, amount);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/** 解析失败返回null */
	public static Date stringToDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * date1早于date2时返回true，相同或解析失败返回false
	 */
	public static boolean dateBefore(String pattern, String date1, String date2) {
		Date d1 = stringToDate(date1, pattern);
		Date d2 = stringToDate(date2, pattern);
		return d1 != null && d2 != null && d1.before(d2);
	}

	/**
	 * 日期换格式，fromPattern为空时按yyyy-MM-dd HH:mm:ss解析，解析失败返回原文
	 */
	public static String stringDateFormat(String date, String fromPattern, String toPattern) {
		// A null or unparsable date makes stringToDate return null, and the input comes back
		// unchanged.
		Date d = stringToDate(date, fromPattern == null ? FORMAT_DATETIME : fromPattern);
		if (d == null) {
			return date;
		}
		return new SimpleDateFormat(toPattern).format(d);
	}

	private static Date parseDate(String date) {
		Date d = stringToDate(date, FORMAT_DATETIME);
		// Tries the full date-time pattern first, then the date alone, so a day-only string is
		// read as midnight of that day.
		return d != null ? d : stringToDate(date, FORMAT_DATE);
	}

	/** 距今多久以前，如"3分钟前" */
	public static String friendly_time(String date) {
		return friendly_time(date, true);
	}

	/**
	 * @param isPast
	 *            true:距今多久以前，如"3小时前"；false:距该时间还剩多久，如"3天"，已过去时以"-"开头
	 * @return 解析失败时返回原文
	 */
	public static String friendly_time(String date, boolean isPast) {
		Date d = parseDate(date);
		if (d == null) {
			return date == null ? "" : date;
		}
		// diff is positive for past times. Example: 90 minutes ago gives 90/60 = 1, so "1小时前"; at
		// 30 days or more the plain date is shown.
		long diff = System.currentTimeMillis() - d.getTime();
		if (isPast) {
			if (diff < MINUTE) {
				return "刚刚";
			} else if (diff < HOUR) {
				return diff / MINUTE + "分钟前";
			} else if (diff < DAY) {
				return diff / HOUR + "小时前";
			} else if (diff < 30 * DAY) {
				return diff / DAY + "天前";
			}
			return new SimpleDateFormat(FORMAT_DATE).format(d);
		}
		// 剩余时间
		String sign = diff > 0 ? "-" : "";
		long left = Math.abs(diff);
		if (left >= DAY) {
			return sign + left / DAY + "天";
		} else if (left >= HOUR) {
			return sign + left / HOUR + "小时";
		}
		return sign + left / MINUTE + "分钟";
	}

	public static void openBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is always added, so a non-Activity context can start the browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
