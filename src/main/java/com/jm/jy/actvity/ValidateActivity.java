/*
 * Verifies a user with a code. The screen receives a username and sends two requests:
 * REPLAY_LISTEN asks for the code again, and LOGIN_URL_STEP2 submits the typed captcha, closing
 * the screen on success. A 60-second countdown keeps the replay button locked. The countdown is a
 * Runnable that re-posts itself on handler every second, and it shares endtime with onClick, which
 * restarts it, and onDestroy, which removes it.
 */
package com.jm.jy.actvity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件描述:验证界面
 */
public class ValidateActivity extends NtsBaseActivity implements View.OnClickListener {
	private Button button_replaylisten;
	private Button button_sure;
	private EditText edit_validate;
	private String usernmae = "";
	Handler handler = new Handler();
	/**
	 * Seconds left in the countdown. The runnable decrements it before showing it, and puts it
	 * back to 60 when it reaches zero.
	 */
	private int endtime = 60;

	private void getData() {
		// The launching intent must carry extras with this key. The value is sent as "username" in
		// both requests.
		usernmae = this.getIntent().getExtras().getString("usernmae");
	}

	private void initview() {
		button_replaylisten = (Button) this.findViewById(R.id.button_replaylisten);
		button_sure = (Button) this.findViewById(R.id.button_sure);
		edit_validate = (EditText) this.findViewById(R.id.edit_validate);
		button_sure.setOnClickListener(this);
		button_replaylisten.setOnClickListener(this);
	}

	private Map<String, String> replayParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", usernmae);
		// Both requests send mode "0".
		map.put("mode", "0");
		return map;

	}

	private Map<String, String> sureParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", usernmae);
		// The captcha is read from the field when the confirm button is clicked.
		map.put("captcha", edit_validate.getText().toString());
		map.put("mode", "0");
		return map;

	}

	Runnable runnable = new Runnable() {
		public void run() {
			// Starting from 60, the first tick after 1 s shows "59后可以重听". After 59 more ticks
			// endtime reaches 0, and the button gets its text, clickability and background back.
			endtime = endtime - 1;
			ValidateActivity.this.button_replaylisten.setClickable(false);
			ValidateActivity.this.button_replaylisten.setBackgroundResource(R.drawable.validate_reget_active);
			if (endtime == 0) {
				ValidateActivity.this.button_replaylisten.setText("重听");
				ValidateActivity.this.button_replaylisten.setClickable(true);
				ValidateActivity.this.button_replaylisten.setBackgroundResource(R.drawable.validate_replay_selector);
				// Nothing is re-posted in this branch, so the chain stops. removeCallbacks also
				// drops any other pending post of the same runnable.
				handler.removeCallbacks(runnable);
				endtime = 60;
			} else {
				ValidateActivity.this.button_replaylisten.setText(endtime+ "后可以重听");
				handler.postDelayed(this, 1000);
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate);
		Back_Finsh();
		SetMidTitle("主叫验证");
		getData();
		initview();
		// The countdown starts when the screen opens, so replay is locked for the first 60
		// seconds.
		handler.postDelayed(runnable, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_replaylisten:
			// Restarts the countdown. The button is not clickable while one is running; a tap
			// before the first tick drops the pending one, so two chains never overlap.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
			NtsHttpRequest.getInstance().post(AppConfig.REPLAY_LISTEN, replayParams(), new HttpCallBackListener() {

				@Override
				public void onBack(HttpResult result) {
					// An errcode of 0 means success. Any other value shows the server's errmsg.
					if (result.errcode == 0) {
						MyToast.showShort(ValidateActivity.this, "验证码即将发送到你的手机");
						
					} else {
						MyToast.showShort(ValidateActivity.this, result.errmsg);
					}
					
				}
			}, null);
			break;
		case R.id.button_sure:
			NtsHttpRequest.getInstance().post(AppConfig.LOGIN_URL_STEP2, sureParams(), new HttpCallBackListener() {

				@Override
				public void onBack(HttpResult result) {
					if (result.errcode == 0) {
						MyToast.showShort(ValidateActivity.this, "验证成功,请登录");
						// On success the screen closes and returns to the one that opened it.
						ValidateActivity.this.finish();
					} else {
						MyToast.showShort(ValidateActivity.this, result.errmsg);
					}

				}
			}, null);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending tick stops the runnable from touching the button after the activity
		// is destroyed.
		handler.removeCallbacks(runnable);
	}
}
