/*
 * Shows the splash layout for 1500 ms, then starts LoginActivity and finishes itself, so pressing
 * Back on the login screen does not return here.
 */
package com.jm.jy.actvity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jm.jy.R;

/**
 * 文件描述:闪屏界面
 */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// 停留片刻后进入登录界面
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, LoginActivity.class));
				finish();
			}
		}, 1500);
	}
}
