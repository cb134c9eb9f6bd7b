/*
 * Collects app identity and configuration values for the library. The constructor reads version
 * code, version name and package name from PackageManager once, and the channel from the
 * JM_CHANNEL manifest meta-data. App id, app key, host url, main manager key and package id come
 * from string resources, each loaded on first request and cached in its field. getInstance builds
 * one shared instance on LibsApplication.getInstance() at first call, though the public
 * constructor also allows separate instances.
 */
package com.android.packagelib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.packagelib.R;
import com.android.packagelib.application.LibsApplication;

public class AppInfoUtil {
    private static AppInfoUtil instance;
    private Context mContext;

    private int versionCode = 0; // 版本号
    private String versionName = null; // 版本名称
    private String packageName;
    private String channel = null; // 应用程序渠道号

    private String packageId = null;
    private String appkey = null;
    private String main_manager_key = null;
    private String host_url = null;
    private String appId = null;

    public AppInfoUtil(Context app) {
        this.mContext = app;
        PackageManager mPackageManager = mContext.getPackageManager();
        // If the package lookup throws NameNotFoundException the exception is only printed, so
        // versionCode stays 0 and versionName, packageName and channel stay null.
        try {
            PackageInfo mPackageInfo = mPackageManager
                    .getPackageInfo(mContext.getPackageName(), 0);
            versionCode = mPackageInfo.versionCode;
            versionName = mPackageInfo.versionName;
            packageName = mPackageInfo.packageName;
            ApplicationInfo appInfo = mPackageManager
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data; then, as for an absent
            // JM_CHANNEL key, channel stays null.
            if (appInfo.metaData != null) {
                channel = appInfo.metaData.getString("JM_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static AppInfoUtil getInstance() {
        if (instance == null) {
            instance = new AppInfoUtil(LibsApplication.getInstance());
        }
        return instance;
    }

    public String getAppId() {
        // appId is cached once non-null, so even an empty resource value is kept; the other lazy
        // getters test TextUtils.isEmpty and so re-read their resource on each call while its
        // value is empty.
        if (appId == null) {
            appId = mContext.getResources().getString(R.string.appid);
        }
        return appId;
    }

    public String getAppKey() {
        if (TextUtils.isEmpty(appkey)) {
            appkey = mContext.getResources().getString(R.string.app_key);
        }
        return appkey;
    }

    public String getChannel() {
        return channel;
    }

    public String getHostUrl() {
        if (TextUtils.isEmpty(host_url)) {
            host_url = mContext.getResources().getString(R.string.home_url);
        }
        return host_url;
    }

    public String getMain_manager_key() {
        if (TextUtils.isEmpty(main_manager_key)) {
            main_manager_key = mContext.getResources().getString(R.string.main_manager_key);
        }
        return main_manager_key;
    }

    public String getPackageId() {
        if (TextUtils.isEmpty(packageId)) {
            packageId = mContext.getResources().getString(R.string.packageid);
        }
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
