// Stand-in for com.easemob.chat.EMContactManager (Easemob IM SDK 2.x): the other side accepts a friend request at once.
package com.easemob.chat;

import android.util.Log;

import com.easemob.chatuidemo.DemoApplication;
import com.android.packagelib.application.LibsApplication;

/**
 * IM 好友管理：加好友请求记在本机日志里，对方立即同意，他成为 IM 好友
 */
public class EMContactManager {
	private static final String TAG = "EMContactManager";
	private static EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	/** 向 toAddUsername (IM id) 发加好友请求，reason 为附言；对方同意后他在 getContactList() 里 */
	public void addContact(String toAddUsername, String reason) {
		Log.i(TAG, "addContact request to " + toAddUsername + ": " + reason);
		((DemoApplication) LibsApplication.getInstance()).getContactList().put(toAddUsername, toAddUsername);
	}
}
