/*
 * Wraps the system NotificationManager, which the constructor fetches once from the given context.
 * Notifications are addressed by the fixed id NOTIFICATION_ID, so cancelling clears whatever was
 * last posted under id 1.
 */
package com.jm.jy.autoanswer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 显示自动应答的通知
 */
public class AutoAnswerNotifier {

	private static final int NOTIFICATION_ID = 1;

	private NotificationManager mNotificationManager;
	private Context mContext;
	private SharedPreferences mSharedPreferences;

	public AutoAnswerNotifier(Context context) {

		mContext = context;

		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		
	}

	public void updateNotification() {
	}

	private void disableNotification() {
		//消除通知
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

}
