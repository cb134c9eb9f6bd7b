/*
 * Forwards the network-status check to NetworkInfoUtil, without passing the Context on.
 */
package com.android.packagelib.utils;

import android.content.Context;

/** 入口，实际判断在 NetworkInfoUtil */
public class NetworkInfoManager {

    public static boolean checkNetWorkStatus(Context context) {
        return NetworkInfoUtil.checkNetWorkStatus();
    }
}
