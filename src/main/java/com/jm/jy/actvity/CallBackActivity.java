/*
 * Screen shown while a callback call is requested. It reads the number from the intent and posts
 * it with the username to AppConfig.CALLBACK. It also adds an outgoing entry to the system call
 * log and plays a downloaded ring tone if the file exists. onCreate runs its steps in order: it
 * prepares ntsApplication and mediaPlayer, then calls getNumber, which sends the request, then
 * playMusic, then initView. The response handler writes to tvCallMsg, which initView assigns.
 * onPause stops and releases the player and calls finish, so the screen ends whenever it leaves
 * the foreground.
 */
package com.jm.jy.actvity;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.fragment.CallFragMent;
import com.jm.jy.utils.AppConfig;
import com.jm.jy.utils.FileUtils;
import com.jm.jy.utils.PhoneUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CallBackActivity extends NtsBaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the most recently created instance, set in onCreate.
	 */
	public static CallBackActivity instance = null;
	private ImageView imgCallWaitting;
	private ImageView sherimg;
	private Button btCallEnd;
	private TextView tvPhoneNumber, tvCallMsg,callname;
	private NtsApplication ntsApplication;
	private MediaPlayer mediaPlayer;
	private String callnumber = "";
	private String callName = "";
	private String areacode = "";

	private void ShowDialog() {
		MyCustomDialog.showSelectDialog(this, "你还未设置区号，是否进入设置界面设置区号？",
				new MyCustomDialog.DialogClickListener() {

					@Override
					public void confirm() {
						startActivity(new Intent(CallBackActivity.this,
								MoreSetttingsActivity.class));
						CallBackActivity.this.finish();
					}

					@Override
					public void cancel() {
					}
				});
	}

	/**
	 * The username comes from shared preferences and callnum from the intent, so getNumber must
	 * set callnumber before this runs.
	 */
	private Map doCallParms() {
		Map map = new HashMap();
		map.put("username",
				ntsApplication.getSpUtil().getString("username"));
		map.put("callnum", callnumber);
		return map;
	}

	private void getNumber() {
		// The intent must carry an extras bundle with "callnumber".
		callnumber = getIntent().getExtras().getString("callnumber");
		callName = PhoneUtils.getContactNameFromPhoneNum(this, callnumber);
		areacode = ntsApplication.getSpUtil().getString("area_code");
		// The request goes out before the name fallback and the call-log write below.
		requestCallBack();
		NtsApplication.getInstance().setIsVisableImage(true);
		// With no matching contact, the fixed unknown-number label is shown, cached and logged
		// instead of an empty name.
		if (TextUtils.isEmpty(callName)) {
			callName = "未知号码";
		}
		ntsApplication.getSpUtil().setCache("is_show_name", callName);
		ntsApplication.getSpUtil().setCache("is_show_number", callnumber);
		/*** 写入通话记录 ***/
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.CACHED_NAME, callName);
		values.put(CallLog.Calls.NUMBER, callnumber);
		values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE/* 呼出 */);
		values.put(CallLog.Calls.DATE, System.currentTimeMillis());
		values.put(CallLog.Calls.DURATION, 1);
		this.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callback);
		instance = this;
		CallFragMent.isauto = 2;
		ntsApplication = NtsApplication.getInstance();
		// Created before playMusic uses it; onPause later stops and releases it, and onDestroy
		// drops the reference.
		mediaPlayer = new MediaPlayer();
		getNumber();
		playMusic();
		initView();
		
	}

	private void initView() {
		sherimg=(ImageView) findViewById(R.id.sherimg);
		callname=(TextView) findViewById(R.id.callname);
		btCallEnd = (Button) findViewById(R.id.bt_call_end);
		imgCallWaitting = (ImageView) findViewById(R.id.img_call_waitting);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_call_phonenumber);
		tvCallMsg = (TextView) findViewById(R.id.tv_call_end);
		btCallEnd.setOnClickListener(this);
		String callimg = ntsApplication.getLoginStep1Code0().app.callimg;
		// With an empty image URL, the layout's own image stays in place.
		if (!TextUtils.isEmpty(callimg)) {
			ImageLoader.getInstance().displayImage(callimg, imgCallWaitting);
		}
		tvPhoneNumber.setText(callnumber);
		callname.setText(callName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer = null;
		
	}
	
	private void playMusic(){
		String callback_tones = ntsApplication.getLoginStep1Code0().app.callback_tones;
		if(!TextUtils.isEmpty(callback_tones)){
			// Keeps the text after the last '/': "a/b/ring.mp3" gives "ring.mp3", so the file
			// checked is "/NtsDownloads/ring.mp3" under external storage.
			String str = callback_tones.substring(callback_tones.lastIndexOf("/")+1, callback_tones.length());
			String fileName = "/NtsDownloads/"+str;
			FileUtils file = new FileUtils();
			// Nothing is downloaded here; the tone plays only if the file is already on storage.
			if(file.isFileExist(fileName)){
				try {
					mediaPlayer.setDataSource(Environment.getExternalStorageDirectory()+fileName);
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_call_end:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause(); 
		mediaPlayer.stop();
		mediaPlayer.release();
		// Finishing on pause means a callback screen that goes to the background is not resumed.
		finish();

	}

	private void requestCallBack() {
		NtsHttpRequest.getInstance().post(AppConfig.CALLBACK, doCallParms(),
				new HttpCallBackListener() {
					@Override
					public void onBack(HttpResult response) {
						// errcode 0 means the call was placed; a non-empty shelterimg sets the
						// image flag that getNumber already set.
						if (response.errcode == 0) {
							if(!"".equals(ntsApplication.getLoginStep1Code0().app.shelterimg)){
								NtsApplication.getInstance().setIsVisableImage(true);
							}
							tvCallMsg.setText("呼叫成功，请注意接听来电。");
						} else {
							// On failure the server's errmsg replaces the status text.
							tvCallMsg.setText(response.errmsg);
						}
					}
				}, null);

	}
}
