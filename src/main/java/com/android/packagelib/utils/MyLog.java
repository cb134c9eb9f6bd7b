package com.android.packagelib.utils;

import android.util.Log;

/**
 * Thin wrappers over Android error-level logging, using either a fixed tag or one the caller
 * gives.
 */
public class MyLog {
    private static final String TAG = "MyLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
