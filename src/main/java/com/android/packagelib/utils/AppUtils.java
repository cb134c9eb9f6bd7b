/*
 * Static facade that forwards version code and package name lookups to the AppInfoUtil singleton.
 */
package com.android.packagelib.utils;

import android.content.Context;

/** 入口，实际读取在 AppInfoUtil */
public class AppUtils {

    public static int getVerCode(Context context) {
        return AppInfoUtil.getInstance().getVersionCode();
    }

    public static String getPackageName(Context context) {
        return AppInfoUtil.getInstance().getPackageName();
    }
}
