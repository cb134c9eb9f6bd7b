/*
 * Declares a broadcast receiver whose onReceive returns without reading its context or intent.
 */
package com.jm.jy.autoanswer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoAnswerBootReceiver extends BroadcastReceiver { 

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
