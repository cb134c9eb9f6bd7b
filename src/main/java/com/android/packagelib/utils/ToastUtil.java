/*
 * Every overload ends in show(CharSequence, int), which shows the toast with the application
 * context, and the duration is LENGTH_SHORT unless one is given. Resource overloads without
 * arguments use getText, which keeps styled text; the overloads that take arguments use getString
 * and String.format.
 */
package com.android.packagelib.utils;

import android.widget.Toast;

import com.android.packagelib.application.LibsApplication;

public class ToastUtil {
	public static void show(int resId) {
		show(LibsApplication.getInstance().getResources().getText(resId), Toast.LENGTH_SHORT);
	}

	public static void show(int resId, int duration) {
		show(LibsApplication.getInstance().getResources().getText(resId), duration);
	}

	public static void show(int resId, int duration, Object... args) {
		show(String.format(LibsApplication.getInstance().getResources().getString(resId), args), duration);
	}

	/**
	 * A call such as show(id, 5) resolves to show(int, int), because fixed-arity overloads are
	 * chosen before varargs.
	 */
	public static void show(int resId, Object... args) {
		show(String.format(LibsApplication.getInstance().getResources().getString(resId), args), Toast.LENGTH_SHORT);
	}

	public static void show(CharSequence text) {
		show(text, Toast.LENGTH_SHORT);
	}

	public static void show(CharSequence text, int duration) {
		Toast.makeText(LibsApplication.getInstance(), text, duration).show();
	}

	public static void show(String format, int duration, Object... args) {
		show(String.format(format, args), duration);
	}

	public static void show(String format, Object... args) {
		show(String.format(format, args), Toast.LENGTH_SHORT);
	}
}
