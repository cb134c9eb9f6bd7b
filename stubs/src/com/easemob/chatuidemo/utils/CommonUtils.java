// Stand-in for com.easemob.chatuidemo.utils.CommonUtils (Easemob IM demo utilities); only the network check.
package com.easemob.chatuidemo.utils;

import android.content.Context;

import com.android.packagelib.utils.NetworkInfoManager;

public class CommonUtils {

	/** 当前是否有可用的网络连接 */
	public static boolean isNetWorkConnected(Context context) {
		return NetworkInfoManager.checkNetWorkStatus(context);
	}
}
