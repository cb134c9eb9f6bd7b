/*
 * Looks up a number's display name through the contacts PhoneLookup filter URI, with the number
 * URI-encoded as the last path segment.
 */
package com.jm.jy.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 电话号码工具
 */
public class PhoneUtils {

	/** 按号码查通讯录中的联系人名字，查不到返回 "" */
	public static String getContactNameFromPhoneNum(Context context, String phoneNum) {
		String name = "";
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum));
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		// A null cursor, no row or a null name all leave the empty default; only the first
		// matching row is read.
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		return name;
	}
}
