// Stand-in for com.easemob.chat.EMContactManager (Easemob IM SDK 2.x); logs friend requests instead of sending them.
package com.easemob.chat;

import android.util.Log;

/**
 * IM 好友管理：加好友请求只记在本机日志里
 */
public class EMContactManager {
	private static final String TAG = "EMContactManager";
	private static EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	/** 向 toAddUsername (IM id) 发加好友请求，reason 为附言 */
	public void addContact(String toAddUsername, String reason) {
		Log.i(TAG, "addContact request to " + toAddUsername + ": " + reason);
	}
}
