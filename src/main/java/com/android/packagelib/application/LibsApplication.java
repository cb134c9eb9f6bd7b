/*
 * Application subclass that, on startup, publishes itself as a static singleton, configures the
 * global image loader with memory and disk caching, and obtains the shared-preferences helper. It
 * also derives a device identifier through a chain of fallbacks. usePostAgent stores that
 * identifier under the key "usePostAgent" so later calls reuse it. getInstance returns null until
 * onCreate has run.
 */
package com.android.packagelib.application;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.packagelib.shareprefrence.SharePreferceTool;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 入口
 */
public class LibsApplication extends Application {
	public static LibsApplication instance = null;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public SharePreferceTool preferceTool;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that getInstance works for any code running from here on.
		instance = this;
		initImageLoader();
		preferceTool = SharePreferceTool.getInstance(getApplicationContext());
	}

	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static LibsApplication getInstance() {
		return instance;
	}

	public String getPhoneImei() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		String simId = tm.getSimSerialNumber();
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// Fallback order is device ID, then SIM serial, then Wi-Fi MAC, then Android ID. Each is
		// taken only if it is non-empty.
		String aid = deviceId;
		if (TextUtils.isEmpty(deviceId)) {
			if (!TextUtils.isEmpty(simId)) {
				aid = simId;
			} else if (!TextUtils.isEmpty(mac)) {
				aid = mac;
			} else if (!TextUtils.isEmpty(androidId)) {
				aid = androidId;
			} else {
				// Both operands are ints, so they are added before string conversion. For example,
				// 1700000000 seconds plus a random 42 gives "1700000042".
				aid = (int) (System.currentTimeMillis() / 1000) + (int) (Math.random() * 100 + 1) + "";
			}
		}
		return aid;
	}

	/**
	 * Synchronized lazy creation covers callers that arrive while preferceTool is still null.
	 */
	public synchronized SharePreferceTool getSpUtil() {
		if (preferceTool == null) {
			preferceTool = SharePreferceTool
					.getInstance(getApplicationContext());
		}
		return preferceTool;
	}

	public String usePostAgent() {
		// Only an empty stored value triggers generation and storage. Later calls read the saved
		// id back, so a random fallback value is not regenerated.
		String agent = getSpUtil().getString("usePostAgent");
		if (TextUtils.isEmpty(agent)) {
			agent=getPhoneImei();
			getSpUtil().setCache("usePostAgent", agent);
		}
		return agent;
	}
}
