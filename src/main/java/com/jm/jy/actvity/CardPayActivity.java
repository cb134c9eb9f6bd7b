/*
 * Lets the user top up an account with a prepaid card. The account, card number and card password
 * are typed into three number-only fields and checked to be non-empty. They are then posted to the
 * card-pay endpoint. The server's reply is shown as a toast.
 */
package com.jm.jy.actvity;

import android.os.Bundle;
import android.text.InputType;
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

public class CardPayActivity extends NtsBaseActivity implements
		View.OnClickListener {

	private EditText etPhone, cardNumber, cardPassword;
	private Button btPay;

	/**
	 * Reads the three fields at the time of the call, so the posted values are what is on screen
	 * when Pay is pressed.
	 */
	private Map cardPayprams() {
		Map map = new HashMap<String, String>();
		map.put("username", etPhone.getText().toString());
		map.put("cardname", cardNumber.getText().toString());
		map.put("cardpass", cardPassword.getText().toString());
		return map;
	}

	public void cardPaySubmit() {
		NtsHttpRequest.getInstance().post(AppConfig.CARDPAY, cardPayprams(), new HttpCallBackListener(){
			@Override
			public void onBack(HttpResult result) {
				// errcode 0 means the top-up succeeded. Any other code shows the server's errmsg.
				if(result.errcode==0){
					MyToast.showShort(CardPayActivity.this, "充值成功");
				}else{
					MyToast.showShort(CardPayActivity.this, result.errmsg);
				}
			}	
		}, null);
	}

	/**
	 * Must run after setContentView so that findViewById finds the form views.
	 */
	public void init() {
		etPhone = (EditText) findViewById(R.id.card_phone);
		cardNumber = (EditText) findViewById(R.id.card_number);
		cardPassword = (EditText) findViewById(R.id.card_password);
		etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
		btPay = (Button) findViewById(R.id.bt_card_pay);
		btPay.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardpay);
		SetMidTitle("充值卡充值");
		Back_Finsh();
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_card_pay:
			// Blocks the request if any of the three fields is empty. Whitespace-only input counts
			// as filled.
			if (etPhone.getText().toString().equals("")
					|| cardNumber.getText().toString().equals("")
					|| cardPassword.getText().toString().equals("")) {
				MyToast.showShort(this, "充值账号、卡号或密码为空，请输入后重试");
			}else{
				cardPaySubmit();
			}
			break;

		default:
			break;
		}
	}

}
