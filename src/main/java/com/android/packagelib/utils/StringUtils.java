/*
 * Static string helpers with no shared state, covering timestamp and relative-age formatting,
 * regex splitting and replacing, and phone-number cleanup. Most of them pass their input straight
 * to String methods, so a null input throws unless the method checks for it. Errors are handled
 * differently from method to method: some throw, some return "" or null, and replace swallows all
 * exceptions.
 */
package com.android.packagelib.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description:字符串处理工具类
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class StringUtils {

	/**
	 * 时间戳（秒）转化为日期
	 */
	@SuppressLint("SimpleDateFormat")
	public static String StringToDate(String inputTime, String timeFormat)
			throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		// The input is in seconds and is multiplied to get milliseconds, e.g. "60" becomes 60000
		// ms. A non-numeric string throws NumberFormatException out of the method.
		long timestamp = Long.parseLong(inputTime) * 1000;

		Date date = new Date(timestamp);
		return sdf.format(date);
	}

	/**
	 * 判断inputByte是否不大于off
	 */
	public static boolean addData(int inputByte, int off) {
		return (inputByte <= off);
	}

	/**
	 * 按正则拆分字符串
	 * 
	 * @param text
	 * @param regex
	 * @return
	 */
	public static String[] getStrArray(String text, String regex) {
		// String.split takes a regex, so characters such as "." or "|" must be escaped, and
		// trailing empty strings are dropped.
		return text.split(regex);
	}

	/**
	 * 判断字符串是否为空（null、空串或"null"）
	 */
	public static boolean isEmpty(String str) {
		// "NULL" or "Null" also count as empty, because the match ignores case.
		if (str != null && !str.isEmpty()
				&& !str.equalsIgnoreCase("null"))
			return false;
		else
			return true;
	}

	/**
	 * 以逗号分隔为字符串
	 */
	public static String listToString(List<String> list) {
		if (list == null)
			return null;

		StringBuilder sb = new StringBuilder();
		// The flag skips the comma before the first element, e.g. ["a","b"] gives "a,b". An empty
		// list gives "".
		boolean flag = false; // 第一个不添加，
		for (String string : list) {
			if (flag)
				sb.append(",");
			else
				flag = true;
			sb.append(string);
		}
		return sb.toString();
	}

	/**
	 * 电话号码去码处理
	 */
	public static String replace(String str) {
		String tmp = "";
		try {
			// Example: "+86 (010) 123-4#" becomes "0101234%23". A null input throws inside the try
			// block and returns "".
			tmp = str.replace(" ", "").replace("(", "").replace(")", "")
					.replace("-", "").replace("#", "%23").replace("+86", "");
		} catch (Exception e) {
		}
		return tmp;
	}

	/**
	 * 去掉字符串中的标点符号、“+”“8”“6”以及空格、回车、换行符、制表符
	 * 
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("[-`~!@#$%^&*()=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？+86\\s\\t\\n\\r]");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 计算给定时间与当前时间的时间差
	 * 
	 * @param strDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String strDataAge(String strDate) {
		long elapsedTime;
		String strminute = "";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d, now;
		try {
			// Formatting and re-parsing the current time drops its milliseconds, so both dates
			// have whole-second precision.
			now = df.parse(df.format(new Date()));
			d = df.parse(strDate);
			elapsedTime = now.getTime() - d.getTime();
			// Example: a difference of 90061000 ms gives days 1, hours 1, minutes 1, seconds 1, so
			// only "1天前" is shown.
			long days = elapsedTime / (1000 * 60 * 60 * 24); // 相差的天数
			long hours = elapsedTime / (1000 * 60 * 60) - 24 * days;// 24小时内小时数
			long minutes = elapsedTime / (1000 * 60) - 24 * days * 60 - hours
					* 60;// 相差的分钟数
			long second = elapsedTime / 1000 - 24 * days * 60 * 60 - hours * 60
					* 60 - minutes * 60;// 相差的秒数
			StringBuffer sb = new StringBuffer();
			// A date in the future gives negative parts, no branch matches, and the result is "".
			// A parse failure also returns "".
			if (days > 0) {
				sb.append(days + "天前");
			} else if (hours > 0) {
				sb.append(hours + "小时前");
			} else if (minutes > 0) {
				sb.append(minutes + "分钟前");
			} else if (second > 0) {
				sb.append(second + "秒 前");
			}
			strminute = sb.toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strminute;
	}

	/**
	 * 字符串替换正则表达式
	 * 
	 * @param inputStr
	 * @param regex
	 * @param replace
	 * @return
	 */
	public static String strReplace(String inputStr, String regex,
			String replace) {
		// The replacement is not taken literally: "$" and "\" have special meaning in it.
		return inputStr.replaceAll(regex, replace);
	}

	/**
	 * 字符串替换
	 * 
	 * @param inputStr
	 * @param regex
	 * @param replace
	 * @return
	 */
	public static String strReplaceFirst(String inputStr, String regex,
			String replace) {
		return inputStr.replaceFirst(regex, replace);
	}

	/**
	 * 字符串截取
	 * 
	 * @param text
	 * @param begin
	 * @param end
	 * @return
	 */
	public static String strSubt(String text, String begin, String end) {
		// The start is one past where begin is found, so begin works as a single character, e.g.
		// "a[bc]d" with "[" and "]" gives "bc". If end is not found the index is -1 and substring
		// throws.
		return text.substring(text.indexOf(begin) + 1, text.indexOf(end));
	}

	// 字符串处理，若以w开头则在前面加http://，以h开头则原样返回，否则返回null
	public static String wwwHttp(String bf) {
		if (bf == null)
			return null;
		// Only the first character is compared, and the test is case-sensitive. An empty string
		// throws at this line.
		if (bf.substring(0, 1).equals("w"))
			return "http://" + bf;
		if (bf.substring(0, 1).equals("h"))
			return bf;
		return null;
	}
}
