/*
 * Single shared wrapper around one private SharedPreferences file, with typed getters that fall
 * back to "", 0 or false and setters that each write one key.
 */
package com.android.packagelib.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（单例）。不用 NtsHttpRequest 的 "config" 文件：那里每次请求都会改写 "username"。
 */
public class SharePreferceTool {
    private static final String FILE_NAME = "share_cache";
    private static SharePreferceTool instance;
    private final SharedPreferences sp;

    private SharePreferceTool(Context appContext) {
        sp = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; it keeps the application
     * context, so the static field holds no Activity.
     */
    public static synchronized SharePreferceTool getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreferceTool(context.getApplicationContext());
        }
        return instance;
    }

    /** 没有时返回 "" */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void setCache(String key, String value) {
        // commit writes synchronously and blocks the caller until the file is saved.
        sp.edit().putString(key, value).commit();
    }

    public void setCache(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void setCache(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
