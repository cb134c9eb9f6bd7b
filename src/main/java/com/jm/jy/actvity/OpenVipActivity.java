/*
 * Shows the VIP price from the login data held by the application. Tapping the open button starts
 * a web view titled for online top-up at the payment URL from the same data.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.bean.LoginStep1Code0;

/**
 * 开通VIP：显示开通所需金额，前往在线充值
 */
public class OpenVipActivity extends NtsBaseActivity implements
		View.OnClickListener {

	private TextView tv_open_hot_vip;
	private TextView tx_open_vip;
	private LoginStep1Code0 loginStep1Code0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openvip);
		Back_Finsh();
		SetMidTitle("开通VIP");
		// Read once at creation; both the price text and the payment URL come from this object.
		loginStep1Code0 = NtsApplication.getInstance().getLoginStep1Code0();
		tv_open_hot_vip = (TextView) findViewById(R.id.tv_open_hot_vip);
		tx_open_vip = (TextView) findViewById(R.id.tx_open_vip);
		// Example: a vip1NeedMoney of 30 shows 开通VIP需要30元.
		tv_open_hot_vip.setText("开通VIP需要" + loginStep1Code0.vip1NeedMoney + "元");
		tx_open_vip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_open_vip:
			Intent intent = new Intent(this, AllWebViewActivity.class);
			intent.putExtra("url_title", "在线充值");
			intent.putExtra("url_key", loginStep1Code0.app.client_pay_url);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
