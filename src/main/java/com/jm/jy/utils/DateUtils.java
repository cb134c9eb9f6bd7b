/*
 * Formats a seconds timestamp string through StringUtils.StringToDate as year-month-day
 * hour:minute, rethrowing any failure as IllegalArgumentException with the cause kept.
 */
package com.jm.jy.utils;

import com.android.packagelib.utils.StringUtils;

/**
 * 时间工具
 */
public class DateUtils {

	/**
	 * 秒级时间戳转显示时间，如 "1700000000" 得 "2023-11-15 06:13"（按本机时区）；
	 * 不是数字时抛出异常。
	 */
	public static String getTime(String time) {
		try {
			return StringUtils.StringToDate(time, "yyyy-MM-dd HH:mm");
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
