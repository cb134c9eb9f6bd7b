/*
 * Worker that answers a ringing call while CallFragMent.isauto is 2, first setting the flag to 1
 * so later intents do nothing. Each intent runs on the IntentService worker thread, one at a time.
 */
package com.jm.jy.autoanswer;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jm.jy.fragment.CallFragMent;

/**
 * 自动接听：发起回拨后 (CallFragMent.isauto == 2) 响铃的来电通过系统 TelecomManager 接起，之后 isauto 回到 1
 */
public class AutoAnswerIntentService extends IntentService {
	private static final String TAG = "AutoAnswerIntentService";

	public AutoAnswerIntentService() {
		super("AutoAnswerIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Both conditions must hold; any other flag value or call state returns without touching
		// the flag.
		if (CallFragMent.isauto != 2 || tm.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
			return;
		}
		// Reset before trying to answer, so the flag is cleared even when answering below is not
		// possible.
		CallFragMent.isauto = 1;
		// acceptRingingCall 需要 API 26 及 ANSWER_PHONE_CALLS 权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				&& checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
			TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
			telecomManager.acceptRingingCall();
			Log.i(TAG, "ringing call answered");
		} else {
			Log.w(TAG, "cannot answer: needs API 26 and ANSWER_PHONE_CALLS");
		}
	}
}
