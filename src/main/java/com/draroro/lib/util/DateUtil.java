/*
 * Provides date pattern constants and helpers that compare two millisecond timestamps by calendar
 * fields, or that format timestamps and date strings. The difference helpers build on each other:
 * minuteDiff adds the minute-field difference to hourDiff times 60, and hourDiff adds the
 * hour-field difference to dayDiff times 24. All calendars and formatters use the default time
 * zone and locale, and each call creates its own formatter.
 */
package com.draroro.lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil {
	private static String tag = "DateUtil";

	public static String formatCompact = "yyyyMMddHHmmss";
	public static String formatCompactDate = "yyyyMMdd";
	public static String formatDateTime = "yyyy-MM-dd HH:mm:ss";
	public static String formatDate = "yyyy-MM-dd";
	public static String formatYearMonth = "yyyy-MM";
	public static String formatDateMinute = "yyyy-MM-dd HH:mm";
	public static String formatMonthDay = "MM/dd";
	public static String formatTime = "HH:mm:ss";
	public static String formatHourMinute = "HH:mm";
	public static String formatMonthDayChinese = "MM月dd日 HH:mm";
	public static String formatYearMonthDayChinese = "yyyy年MM月dd日 HH:mm";

	/**
	 * 时间差 天计算 按天计算
	 * 
	 * @param nowTime
	 * @param startTime
	 * @return
	 */
	public static int dayDiff(long nowTime, long startTime) {
		// Counts calendar days, not 24-hour spans, so 23:00 and 01:00 on the next day differ by 1.
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(nowTime);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(startTime);
		int year1 = calendar1.get(Calendar.YEAR);
		int year2 = calendar2.get(Calendar.YEAR);
		int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
		int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
		int dayDiff = 0;
		// Across a year boundary, the day counts of the start year and of each year before the now
		// year are added, e.g. now at day 2 and start at day 364 of a 365-day year gives
		// 2 - 364 + 365 = 3.
		if (year1 - year2 > 0) {
			// nowTime的年份大于startTime的年份，以startTime那一年起至nowTime前一年的天数之和为准
			int allDayTime2 = daysOfYears(calendar2, year2, year1);
			dayDiff = (day1 - day2) + allDayTime2;
		} else if (year1 - year2 < 0) {
			// nowTime的年份小于startTime的年份，以nowTime那一年起至startTime前一年的天数之和为准
			int allDayTime1 = daysOfYears(calendar1, year1, year2);
			// The mirror case gives a negative result when nowTime falls in an earlier year than
			// startTime.
			dayDiff = day1 - day2 - allDayTime1;
		} else {
			dayDiff = day1 - day2;
		}
		return dayDiff;
	}

	/** fromYear起至toYear前一年的天数之和 */
	private static int daysOfYears(Calendar calendar, int fromYear, int toYear) {
		Calendar yearCalendar = (Calendar) calendar.clone();
		yearCalendar.set(Calendar.DAY_OF_YEAR, 1);
		int days = 0;
		for (int y = fromYear; y < toYear; y++) {
			yearCalendar.set(Calendar.YEAR, y);
			days += yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		return days;
	}

	/** 小时计算 按小时计算 */
	public static int hourDiff(long nowTime, long startTime) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(nowTime);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(startTime);
		int h1 = calendar1.get(Calendar.HOUR_OF_DAY);
		int h2 = calendar2.get(Calendar.HOUR_OF_DAY);
		// Example: 10:00 and 08:00 on the same day give 2 + 0*24 = 2, and 01:00 after 23:00 of the
		// previous day gives (1 - 23) + 1*24 = 2.
		return (h1 - h2) + (dayDiff(nowTime, startTime) * 24);
	}

	/**
	 * 分钟计算 按分钟计算
	 * 
	 * @param nowTime
	 * @param startTime
	 * @return
	 */
	public static int minuteDiff(long nowTime, long startTime) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(nowTime);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(startTime);
		int minute1 = calendar1.get(Calendar.MINUTE);
		int minute2 = calendar2.get(Calendar.MINUTE);
		// Example: 10:05 and 09:50 on the same day give (5 - 50) + 1*60 = 15.
		return (minute1 - minute2) + (hourDiff(nowTime, startTime) * 60);
	}

	public static String formatMillis(long date, String pattern) {
		String d = null;
		try {
			// An invalid pattern throws inside the try; the trace is printed and the method
			// returns null.
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			d = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static String formatNow(String pattern) {
		String now = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			now = formatter.format(new GregorianCalendar().getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return now;
	}

	public static String convertFormat(String dateStr, String format) {
		String d = null;
		try {
			Calendar c = new GregorianCalendar();
			// The input must match formatDateTime, "yyyy-MM-dd HH:mm:ss"; a parse failure or a bad
			// output pattern returns null.
			SimpleDateFormat formatter = new SimpleDateFormat(formatDateTime);
			c.setTime(formatter.parse(dateStr));
			SimpleDateFormat outputFormatter = new SimpleDateFormat(format);
			d = outputFormatter.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
}
