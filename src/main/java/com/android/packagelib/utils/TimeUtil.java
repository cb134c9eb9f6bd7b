package com.android.packagelib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 
 * @Description:时间处理工具类
 */
public class TimeUtil {
	/** 默认日期格式化: yyyy-MM-dd HH:mm:ss */
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/** 日期格式化: yyyy-MM-dd */
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Date转String
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String dateToString(Date date, String pattern) {
		return getDateFormatter(pattern).format(date);
	}

	/**
	 * 取当前时间（13位Long型）
	 * 
	 * @return 13位的Long型时间
	 */
	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 取当前时间
	 * 
	 * @return
	 */
	public static String getCurrentTimeInString() {
		return getTime(getCurrentTimeInLong());
	}

	/**
	 * 取当前时间
	 * 
	 * @return
	 */
	public static String getCurrentTimeInString(SimpleDateFormat formatType) {
		return getTime(getCurrentTimeInLong(), formatType);
	}

	/**
	 * 
	 * @param pattern
	 * @return
	 */
	private static SimpleDateFormat getDateFormatter(String pattern) {
		// A fresh formatter is built per call. Non-lenient parsing rejects "2009-13-01" instead of
		// rolling it into the next year.
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		dateFormat.setTimeZone(TimeZone.getDefault());
		dateFormat.setLenient(false);
		return dateFormat;
	}

	/**
	 * 取得指定long型时间的时间字串表示形式（默认格式：yyyy-MM-dd HH:mm:ss）
	 * 
	 * @param date
	 *            欲转换的Long型时间
	 * @return 相对该Long型时间的字串
	 */
	public static String getTime(long date) {
		// DEFAULT_DATE_FORMAT is one shared SimpleDateFormat, which is not synchronized, so it
		// must not be used on several threads at once.
		return getTime(date, DEFAULT_DATE_FORMAT);
	}

	/**
	 * 取得指定long型时间的时间字串表示形式
	 * 
	 * @param date
	 *            欲转换的Long型时间
	 * @param formatType
	 *            时间格式{@link #DEFAULT_DATE_FORMAT}
	 * @return 相对该Long型时间的字串
	 */
	public static String getTime(long date, SimpleDateFormat formatType) {
		return formatType.format(new Date(date));
	}

	/**
	 * Long转Date
	 * 
	 * @param date
	 * @return
	 */
	public static Date longToDate(Long date) {
		// A null date throws NullPointerException on unboxing.
		return new Date(date);
	}

	/**
	 * 把时间转成String（yyyy-MM-dd）
	 * 
	 * @param date
	 * @return
	 */
	public static String longToString(Long date) {
		// Null gives "" rather than an exception.
		return date == null ? "" : longToString(date, "yyyy-MM-dd");
	}

	/**
	 * Long转String
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String longToString(Long date, String pattern) {
		return date == null ? "" : dateToString(longToDate(date), pattern);
	}

	/**
	 * 
	 * @param dateString
	 *            =2009-12-01
	 * @param pattern
	 *            =yyyy-MM-dd
	 * @return
	 */
	public static Date stringToDate(String dateString, String pattern) {
		Date result = null;
		try {
			// A parse failure yields null. dateString must not be null, which stringToLong checks
			// before calling.
			result = getDateFormatter(pattern).parse(dateString);
		} catch (ParseException | NumberFormatException e) {
		}
		return result;
	}

	/**
	 * @param dateString
	 *            2009-12-01
	 * @return 毫秒时间，解析失败时为null
	 */
	public static Long stringToLong(String dateString) {
		return stringToLong(dateString, "yyyy-MM-dd");
	}

	/**
	 * Returns null for null or unparsable input, otherwise epoch milliseconds read in the default
	 * time zone.
	 */
	public static Long stringToLong(String dateString, String pattern) {
		Long result = null;
		if (dateString != null) {
			Date date = stringToDate(dateString, pattern);
			if (date != null) {
				result = date.getTime();
			}
		}
		return result;
	}
}
