package com.jm.jy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class DateUtils {

	/**
	 * 秒级时间戳转显示时间，如 "1700000000" 得 "2023-11-15 06:13"（按本机时区）；
	 * 不是数字时抛出 NumberFormatException。
	 */
	public static String getTime(String time) {
		long seconds = Long.parseLong(time.trim());
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}
}
