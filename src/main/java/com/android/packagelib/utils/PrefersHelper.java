package com.android.packagelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.packagelib.application.LibsApplication;

import java.util.Map;

/**
 * 
 * @Description:保存信息类
 */
public class PrefersHelper {

	/**
	 * 读取全部数据
	 */
	public static Map<String, ?> getAll(final String sharedPreferencesName) {
		// Each call looks the file up by name in MODE_PRIVATE, so the same name must be used for
		// writing and reading.
		final SharedPreferences settings = LibsApplication.getInstance()
				.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
		return settings.getAll();
	}

	/**
	 * 读取boolean类型数据
	 */
	public static Boolean getBooleanValue(final String sharedPreferencesName,
			final String key, Boolean defaultValue) {
		final SharedPreferences settings = LibsApplication.getInstance()
				.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
		// defaultValue is unboxed for getBoolean, so it must not be null.
		return settings.getBoolean(key, defaultValue);
	}

	/**
	 * 
	 * @param sharedPreferencesName
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static int getIntValue(final String sharedPreferencesName,
			final String key, int defaultValue) {
		return LibsApplication.getInstance()
				.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
				.getInt(key, defaultValue);
	}

	/**
	 * 读取long类型数据
	 * 
	 * @param sharedPreferencesName
	 *            保存键值
	 * @param key
	 *            关键字
	 * @param defaultValue
	 *            默认值
	 * @return
	 */
	public static long getLongValue(final String sharedPreferencesName,
			final String key, long defaultValue) {
		return LibsApplication.getInstance()
				.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
				.getLong(key, defaultValue);
	}

	/**
	 * 读取字符串数据，不存在时返回null
	 * 
	 * @param sharedPreferencesName
	 * @param key
	 * @return
	 */
	public static String getStrValue(final String sharedPreferencesName,
			final String key) {
		final SharedPreferences settings = LibsApplication.getInstance()
				.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
		// Null means the key is absent.
		return settings.getString(key, null);
	}

	/**
	 * 删除数据
	 * 
	 * @param sharedPreferencesName
	 *            保存键值
	 * @param key
	 *            关键字
	 */
	public static void removeSpf(final String sharedPreferencesName,
			final String key) {
		// commit() writes to disk synchronously on the calling thread, and its success result is
		// dropped.
		LibsApplication.getInstance()
				.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
				.edit().remove(key).commit();
	}

	/**
	 * 保存数据
	 * 
	 * @param sharedPreferencesName
	 *            保存键值
	 * @param key
	 *            关键字
	 * @param value
	 *            保存值
	 */
	public static void setValue(final String sharedPreferencesName,
			final String key, int value) {
		// The overload is picked by the argument's static type. A value stored here must be read
		// with getIntValue, because SharedPreferences throws ClassCastException when getLong meets
		// an int.
		LibsApplication.getInstance()
				.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
	}

	/**
	 * 保存long类型数据
	 * 
	 * @param sharedPreferencesName
	 *            保存键值
	 * @param key
	 *            关键字
	 * @param value
	 *            保存值
	 */
	public static void setValue(final String sharedPreferencesName,
			final String key, long value) {
		// Only a long argument lands here. An int literal without L goes to the int overload.
		LibsApplication.getInstance()
				.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
				.edit().putLong(key, value).commit();
	}

	/**
	 * 保存boolean类型
	 * 
	 * @param sharedPreferencesName
	 * @param key
	 * @param value
	 */
	public static void setValue(final String sharedPreferencesName,
			final String key, Boolean value) {
		// value is unboxed, so it must not be null.
		LibsApplication.getInstance()
				.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
				.edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存数据
	 * 
	 * @param sharedPreferencesName
	 *            保存键值
	 * @param key
	 *            关键字
	 * @param value
	 *            保存值
	 */
	public static void setValue(String sharedPreferencesName, String key,
			String value) {
		LibsApplication
				.getInstance()
				.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

}
