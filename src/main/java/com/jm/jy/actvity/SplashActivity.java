package com.jm.jy.actvity;

import android.app.Activity;
import android.os.Bundle;

import com.jm.jy.R;

/**
 * 文件描述:闪屏界面
 */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only shows the splash layout. No timer or navigation is set here.
		setContentView(R.layout.splash);
	}
}
