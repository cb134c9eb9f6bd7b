/*
 * Sends free-text feedback from the signed-in user. The username comes from stored preferences and
 * the text from the input box, and both are posted to the feedback endpoint. The screen closes
 * only when the server reports success.
 */
package com.jm.jy.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends NtsBaseActivity implements
		View.OnClickListener {

	private Button btFeedBack;
	private EditText etFeedBack;

	public void feedBack() {
		NtsHttpRequest.getInstance().post(AppConfig.FEEDBACK, feedBackPrams(), new HttpCallBackListener(){
			@Override
			public void onBack(HttpResult result) {
				if(result.errcode==0){
					// Closes the screen on success. The toast, made with this activity as context,
					// still shows after finish.
					finish();
					MyToast.showShort(FeedBackActivity.this, "反馈信息已提交");
				}else{
					MyToast.showShort(FeedBackActivity.this, result.errmsg);	
				}		
			}
		}, null);
	}

	/**
	 * username is read from preferences at submit time, not when the screen opens.
	 */
	public Map feedBackPrams() {
		Map map = new HashMap<String, String>();
		map.put("username", NtsApplication.getInstance().getSpUtil()
				.getString("username"));
		map.put("content", etFeedBack.getText().toString());
		return map;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		Back_Finsh();
		SetMidTitle("意见反馈");

		btFeedBack = (Button) findViewById(R.id.bt_feed_submit);
		etFeedBack = (EditText) findViewById(R.id.et_feedmsg);
		btFeedBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_feed_submit:
			// Empty text is not sent. Only text that is exactly "" counts as empty, so spaces
			// alone are submitted.
			if (!etFeedBack.getText().toString().equals("")) {
				feedBack();
			} else {
				MyToast.showShort(this, "请输入反馈信息");
			}
			break;
		}
	}
}
