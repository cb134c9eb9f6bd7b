/*
 * Handles each broadcast by starting AutoAnswerIntentService through the receiving context,
 * whatever the intent carries. A helper looks up a phone number in the contacts provider and
 * reports the starred flag of its first matching contact.
 */
package com.jm.jy.autoanswer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

public class AutoAnswerReceiver extends BroadcastReceiver {

	/**
	 * Returns the STARRED column of the first PhoneLookup row for num, or -1 when the query gives
	 * no cursor or no rows; the cursor is closed before returning.
	 */
	private int isStarred(Context context, String num) {
		int isStarred = -1;
		Cursor c = context.getContentResolver().query(
				Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, num),
				new String[] { ContactsContract.PhoneLookup.STARRED }, null, null, null);

		if (c != null) {
			if (c.moveToFirst()) {
				isStarred = c.getInt(0);
			}
			c.close();
		}

		return isStarred;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		Intent serviceIntent = new Intent(context, AutoAnswerIntentService.class);
		context.startService(serviceIntent);
	}

}
