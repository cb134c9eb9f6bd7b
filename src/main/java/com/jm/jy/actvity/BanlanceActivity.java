/*
 * Shows an account summary: username, balance, gold points, VIP status and expiry date. The values
 * come from the login data in NtsApplication and are refreshed in onResume, so they are current
 * whenever the screen returns to the front. A tap on the background layout closes it. The gold
 * button opens the shop in AllWebViewActivity, and the confirm button opens CardPayActivity; both
 * then close this screen.
 */
package com.jm.jy.actvity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.utils.AppConfig;

public class BanlanceActivity extends Activity implements View.OnClickListener {
	private TextView tvUsername, tvBanlacne, tvGold, tvPrivilege, tvExpDate;
	private Button btSure, btGold;
	private RelativeLayout rlAll;
	private NtsApplication ntsApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity_balance);
		initView();
	}
	
	private void initView() {
		rlAll = (RelativeLayout) findViewById(R.id.rl_all);
		tvUsername = (TextView) findViewById(R.id.tv_username);
		tvBanlacne = (TextView) findViewById(R.id.tv_balance);
		tvGold = (TextView) findViewById(R.id.tv_gold);
		tvPrivilege = (TextView) findViewById(R.id.tv_privilege);
		tvExpDate = (TextView) findViewById(R.id.tv_expdate);
		btSure = (Button) findViewById(R.id.bt_sure);
		btGold = (Button) findViewById(R.id.bt_gold);
		rlAll.setOnClickListener(this);
		btSure.setOnClickListener(this);
		btGold.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Assigned here instead of in onCreate; onClick uses it, and clicks can only arrive after
		// onResume has run.
		ntsApplication = NtsApplication.getInstance();
		tvUsername.setText("账号:"+ntsApplication.getSpUtil().getString("username"));
		tvBanlacne.setText("余额:"+ntsApplication.getLoginStep1Code0().balance);
		tvGold.setText("金币:"+ntsApplication.getLoginStep1Code0().point+"个");
		// Only a vip1 of exactly "1" counts as VIP and any other value shows the ordinary label;
		// equals is called on vip1, so it must not be null.
		if(ntsApplication.getLoginStep1Code0().vip1.equals("1")){
			tvPrivilege.setText("拥有特权:VIP");
		}else{
			tvPrivilege.setText("拥有特权:普通");
		}
		tvExpDate.setText("过期时间:"+ntsApplication.getLoginStep1Code0().expdate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_all:
			finish();
			break;
		case R.id.bt_gold:
			// For a username 1001 this gives HOME_URL + "userwap/shop/index/u/1001/p/1/mac/" +
			// usePostAgent() + "/aid/" + the packageid string resource.
			String url = AppConfig.HOME_URL
					+ "userwap/shop/index/u/"
					+ ntsApplication.getSpUtil().getString("username")
					+ "/p/1/mac/"
					+ ntsApplication.usePostAgent()
					+ "/aid/"
					+ ntsApplication.getString(R.string.packageid);
			Intent webIntent = new Intent();
			// These extra keys are the ones AllWebViewActivity reads in onCreate.
			webIntent.setClass(this, AllWebViewActivity.class);
			webIntent.putExtra("url_title", "金币兑换");
			webIntent.putExtra("url_key", url);
			startActivity(webIntent);
			finish();
			break;
		case R.id.bt_sure:
			Intent intent = new Intent(this, CardPayActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		
	}

}
