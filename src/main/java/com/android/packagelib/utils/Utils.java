/*
 * Static helpers for an Android app: date strings from the clock or a seconds timestamp,
 * half-width/full-width character conversion, a darker pressed-state image and red text spans.
 */
package com.android.packagelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 公共工具类
 *
 */
public class Utils {
	/**
	 * Shared by both getCurrentDate overloads; it formats in the default time zone.
	 */
	private static SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");

	private Utils() {}

	public static String GMTToSimpleDate(String timestamp) {
		Calendar calendar = Calendar.getInstance();
		// The timestamp is in seconds, so it is scaled to milliseconds; a non-numeric string
		// throws NumberFormatException.
		calendar.setTimeInMillis(Long.parseLong(timestamp) * 1000);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MMM d HH:mm:ss", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * 半角转换为全角
	 */
	public static String ToSBC(String input) {
		// 半角转全角：
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Space (32) becomes the ideographic space 12288; printable ASCII 33..126 shifts by
			// 65248, so '!' (33) becomes 65281.
			if (c[i] == 32) {
				c[i] = (char) 12288;
			} else if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 全角转换为半角
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Reverses ToSBC: 12288 becomes a space and 65281..65374 shift down by 65248.
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 获取当前时间，以 yyyy-MM-dd 字符串格式输出
	 */
	public static String getCurrentDate() {
		Calendar today = Calendar.getInstance();
		return sdFormat.format(today.getTime());
	}

	/**
	 * 在当前日期上加上n个时间，并返回相应日期字符串
	 * @param year  年份
	 * @param month  月份
	 * @param date  日
	 */
	public static String getCurrentDate(int year, int month, int date) {
		Calendar today = Calendar.getInstance();
		// 加上相应的时间
		today.add(Calendar.YEAR, year);
		// Fields are added year, then month, then day; Calendar rolls over into higher fields, and
		// negative values move the date back.
		today.add(Calendar.MONTH, month);
		today.add(Calendar.DAY_OF_YEAR, date);

		return sdFormat.format(today.getTime());
	}

	/**
	 * 返回当前时间
	 */
	public static Date getCurrentTime() {
		Calendar today = Calendar.getInstance();
		return today.getTime();
	}

	/**
	 * 获取状态对应图片，按下时显示变暗的图片
	 */
	public static StateListDrawable getStateListDrawable(Context context, Drawable drawable) {
		StateListDrawable sld = new StateListDrawable();
		// The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
		Bitmap normalBitmap = ((BitmapDrawable) drawable).getBitmap();
		Bitmap pressedBitmap = Bitmap.createBitmap(normalBitmap.getWidth(), normalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cMatrix = new ColorMatrix();
		// Subtracts 67 from each of red, green and blue and leaves alpha unchanged.
		cMatrix.set(new float[] { 1, 0, 0, 0, -67, 0, 1, 0, 0, -67, 0, 0, 1, 0, -67, 0, 0, 0, 1, 0 });
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
		Canvas canvas = new Canvas(pressedBitmap);
		canvas.drawBitmap(normalBitmap, 0, 0, paint);
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), pressedBitmap);
		// The pressed state is added first because the empty state set matches every state.
		sld.addState(new int[] { android.R.attr.state_pressed }, bd);
		sld.addState(new int[] {}, drawable);
		return sld;
	}

	public static String replaceChar(String str) {
		// replaceAll takes a regular expression; "-" removes every hyphen.
		return str.replaceAll("-", "");
	}

	public static SpannableString setSpannablePreView(String str, String ch) {

		// ch must occur in str; otherwise end is -1 and substring throws. Text before the first ch
		// turns red.
		int end = str.indexOf(ch);
		String str1 = str.substring(0, end);
		SpannableString wordtoSpan = new SpannableString(str);
		wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wordtoSpan;
	}

	public static SpannableString setSpannableSufView(String str, String ch) {

		// Red runs from one character after the first ch to the end; if ch is absent, start is -1
		// + 1 = 0 and the whole string turns red.
		int start = str.indexOf(ch) + 1;
		String str1 = str.substring(start, str.length());
		SpannableString wordtoSpan = new SpannableString(str);
		wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), start, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wordtoSpan;
	}

	public static String setTextRed(String str, String part) {

		// The result is null when part does not occur in str.
		String result = null;
		if (str.contains(part)) {
			int start = str.indexOf(part);
			int end = start + part.length();
			// Splits str at the first occurrence of part and joins the three pieces in their
			// original order.
			result = str.substring(0, start) + str.substring(start, end) + str.substring(end, str.length());
		}
		return result;
	}
}
