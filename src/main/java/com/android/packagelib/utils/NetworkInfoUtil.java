/*
 * Network helpers that each fetch a system service from the LibsApplication singleton at call time
 * and keep no state between calls. The checks read ConnectivityManager's active network, so they
 * only ever describe the current default connection. The toggles change device state in several
 * ways: through WifiManager, by writing Settings.System and broadcasting, or by calling
 * setMobileDataEnabled through reflection.
 */
package com.android.packagelib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.android.packagelib.application.LibsApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 
 * @Description:网络状态管理类
 */
public class NetworkInfoUtil {
	/**
	 * 判断网络连接状态
	 * 
	 * @return
	 */
	public static boolean checkNetWorkStatus() {
		boolean result;
		ConnectivityManager cm = (ConnectivityManager) LibsApplication
				.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so the null test
		// must come before isConnected to avoid a NullPointerException.
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isConnected()) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 获取本机的MAC地址
	 * 
	 * @return
	 */
	public static String getMacAddress() {
		String result = "";
		WifiManager wifiManager = (WifiManager) LibsApplication.getInstance()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		result = wifiInfo.getMacAddress();

		// A missing MAC address gives null rather than the empty string set above.
		if (wifiInfo.getMacAddress() == null)
			result = null;

		return result;
	}

	/**
	 * 判断当前网络是否3G
	 * 
	 * @return
	 */
	public static boolean is3G() {
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) LibsApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the type is tested, not whether the network is connected, so a mobile network that
		// is connecting still returns true.
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Any mobile connection counts, whatever its generation.
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) // Mobile network/mobile
			flag = true;
		else
			flag = false;

		return flag;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return
	 */
	public static boolean isAvailable() {
		boolean isAvailable = false;
		ConnectivityManager manager = (ConnectivityManager) LibsApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		// This is stricter than checkNetWorkStatus: the network must also report isAvailable.
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
				&& activeNetworkInfo.isAvailable()) {
			isAvailable = true;
		} else {
			isAvailable = false;
		}

		return isAvailable;
	}

	/**
	 * 判断当前网络是否为Wifi
	 * 
	 * @return
	 */
	public static boolean isWifi() {
		boolean result;
		ConnectivityManager manager = (ConnectivityManager) LibsApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Only the default network counts, so a Wi-Fi link that is up but not the active network
		// gives false.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
			result = true;
		else
			result = false;
		return result;
	}

	/**
	 * 启用或禁用GPRS
	 */
	public static void toggleMobileData(boolean enable) {
		ConnectivityManager manager = (ConnectivityManager) LibsApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		Field iConnectivityManagerField = null;
		try {
			// This reaches the private mService field of the runtime ConnectivityManager class,
			// then looks up setMobileDataEnabled(boolean) on that object's concrete class;
			// getDeclaredMethod finds only methods declared on that class itself, not inherited
			// ones.
			iConnectivityManagerField = Class.forName(
					manager.getClass().getName())
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField
					.get(manager);
			Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			// 通过getDeclaredMethod方法取得想要调用的方法
			Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			// 调用此方法
			setMobileDataEnabledMethod.invoke(iConnectivityManager, enable);
		} catch (Exception e) {
			// Every failure is caught here, whether a missing field or method, refused access, or
			// an exception inside the call, so the caller is never told whether the toggle worked.
			e.printStackTrace();
		}
	}

	/**
	 * 判断飞行模式
	 * 
	 * @return
	 */
	public boolean isAirplaneModeOn() {
		// A missing setting reads as 0, which gives false.
		return Settings.System.getInt(LibsApplication.getInstance()
				.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * 开关飞行模式
	 * 
	 * @param enabling
	 */
	public void toggleAirplaneMode(boolean enabling) {
		Settings.System.putInt(LibsApplication.getInstance()
				.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
				enabling ? 1 : 0);
		// The setting is written before the broadcast goes out, so receivers that read it see the
		// new value; the "state" extra carries the same value.
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", enabling);
		LibsApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * 进行开关gprs操作
	 * 
	 * @param enabling
	 * @throws Exception
	 */
	public void toggleGprs(boolean enabling) throws Exception {
		ConnectivityManager manager = (ConnectivityManager) LibsApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike toggleMobileData, this looks for a public method on the manager itself, and any
		// reflection failure is thrown to the caller.
		Method setMobileMetod = manager.getClass().getMethod(
				"setMobileDataEnabled", boolean.class);
		setMobileMetod.invoke(manager, enabling);
	}

	/**
	 * 进行开关wifi操作
	 * 
	 * @param enabling
	 */
	public boolean toggleWiFi(boolean enabling) {

		WifiManager wifiManager = (WifiManager) LibsApplication.getInstance()
				.getSystemService(Context.WIFI_SERVICE);

		// The result is WifiManager's own report of whether the request was accepted.
		return wifiManager.setWifiEnabled(enabling);
	}
}
