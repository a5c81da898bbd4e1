/*
 * Splits a date range into consecutive year-long segments and finds the segment that contains a
 * given day. groupDate produces "y-M-d" string pairs, and getDateGroup parses those pairs back to
 * match a Calendar against them. The other helpers format a Calendar and give a Chinese weekday
 * name.
 */
package com.common.beanUntil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 用法：
 * 输入开始和结束时间作为参数，输出为一个list，其中每个元素都是一个String[2]数组。
 * 其中arr[0]为每段的开始时间，arr[1]为每段的结束时间。
 */
public class DateUtil {

	public static void main(String[] args) {
		try {
			// Assumes every string uses the yyyy-MM-dd pattern; a parse failure is reported by the
			// catch below.
			List<String[]> dateList = groupDate("2010-06-28", "2013-09-03");
			for (String[] dateArr : dateList) {
				System.out.println(dateArr[0] + " -- " + dateArr[1]);
			}

			System.out.println("----------------------------");
			Calendar today = Calendar.getInstance();
			today.setTimeInMillis(System.currentTimeMillis());
			String[] dateGroup = getDateGroup(dateList, today);
			System.out.println(dateGroup[0] + " -- " + dateGroup[1]);

		} catch (ParseException e) {
			System.out.println("日期格式不对！正确格式：yyyy-MM-dd");
			e.printStackTrace();
		}
	}

	// 找出选择的日期属于哪个分段
	private static String[] getDateGroup(List<String[]> dateList,
			Calendar selectDate) throws ParseException {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Segments are checked in list order, and the first match wins; null is returned when the
		// day falls in no segment.
		for (String[] arr : dateList) {
			Date start_d = df.parse(arr[0]);
			Date end_d = df.parse(arr[1]);

			// 将起，至时间放入日历容器，如果日期在该段起止时间之间，则输出此段
			Calendar start_c = Calendar.getInstance();
			Calendar end_c = Calendar.getInstance();
			start_c.setTime(start_d);
			end_c.setTime(end_d);
			// 结束日当天整天都属于此段
			end_c.add(Calendar.DAY_OF_YEAR, 1);

			// The test is start <= selectDate < end + 1 day, so any moment on the end day still
			// matches.
			if (!selectDate.before(start_c) && selectDate.before(end_c)) {
				return arr;
			}
		}
		return null;
	}

	/**
	 * 将时间段按年度长度进行分组
	 * 
	 * @throws ParseException
	 */
	public static List<String[]> groupDate(String start, String end)
			throws ParseException {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		Date start_d = df.parse(start);
		Date end_d = df.parse(end);

		// 将起，至时间放入日历容器
		Calendar start_c = Calendar.getInstance();
		Calendar end_c = Calendar.getInstance();
		start_c.setTime(start_d);
		end_c.setTime(end_d);

		// 如果顺序不对则颠倒
		if (start_c.after(end_c)) {
			// Swapping means the later date is never used as the start, so the loop below always
			// moves forward.
			start_c.setTime(end_d);
			end_c.setTime(start_d);
		}

		List<String[]> result = new ArrayList<String[]>();
		// Equal start and end give an empty list, because the loop needs start strictly before
		// end.
		while (start_c.before(end_c)) {
			String[] groupArr = new String[2];
			// 每周期计算一次
			Calendar groupStart = (Calendar) start_c.clone();
			// Moving forward one year and back one day ends each segment on the day before the
			// anniversary. A range of about three years and two months gives three full segments
			// and a fourth cut off at end.
			start_c.add(Calendar.YEAR, 1);
			start_c.add(Calendar.DAY_OF_YEAR, -1);
			if (start_c.after(end_c)) {
				groupArr[0] = calendar2String(groupStart);
				groupArr[1] = calendar2String(end_c);
			} else {
				groupArr[0] = calendar2String(groupStart);
				groupArr[1] = calendar2String(start_c);
			}
			result.add(groupArr);
			// The next segment starts on the anniversary itself, so segments neither overlap nor
			// leave gaps.
			start_c.add(Calendar.DAY_OF_YEAR, 1);
		}
		return result;
	}

	/**
	 * Calendar转换成String
	 */
	public static String calendar2String(Calendar c) {
		// Calendar.MONTH is zero-based, hence the +1; the fields are not zero-padded, so a June
		// day comes out as "-6-" rather than "-06-".
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
				+ c.get(Calendar.DATE);
	}

	/**
	 * 返回格式化之后的日期
	 * 
	 * @param fomart
	 *            需要格式化的类型
	 */
	public static String getFomartString(Calendar calendar, String fomart) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fomart);
		Date date = calendar.getTime();
		return simpleDateFormat.format(date);
	}

	/**
	 * 返回一个日期所在的星期
	 */
	public static String getStringDayOfWeek(int dayOfWeek) {
		String strDayOfWeek = "";

		// Any value outside Calendar.SUNDAY through SATURDAY (1 to 7) leaves the empty string.
		switch (dayOfWeek) {

		case Calendar.SUNDAY:
			strDayOfWeek = "星期日";
			break;
		case Calendar.MONDAY:
			strDayOfWeek = "星期一";
			break;
		case Calendar.TUESDAY:
			strDayOfWeek = "星期二";
			break;
		case Calendar.WEDNESDAY:
			strDayOfWeek = "星期三";
			break;
		case Calendar.THURSDAY:
			strDayOfWeek = "星期四";
			break;
		case Calendar.FRIDAY:
			strDayOfWeek = "星期五";
			break;
		case Calendar.SATURDAY:
			strDayOfWeek = "星期六";
			break;

		}
		return strDayOfWeek;
	}

}
