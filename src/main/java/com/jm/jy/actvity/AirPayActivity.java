/*
 * Lets an agent top up a number with a typed amount. onClick checks that both fields hold text and
 * asks for confirmation in a select dialog. Confirming calls AirPayThread.run, which shows a
 * progress dialog and then calls sureAirPay. sureAirPay posts the fields from payMapList to
 * AIR_PAY_URL. The response handler shows a success dialog or the server's message, then dismisses
 * the progress dialog that run stored in the shared customProgress field.
 */
package com.jm.jy.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.packagelib.dialog.CustomProgress;
import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.shareprefrence.SharePreferceTool;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class AirPayActivity extends NtsBaseActivity implements View.OnClickListener {

	private EditText etPayNumber;
	private EditText etPayMoney;
	private Button btPay;
	/**
	 * Assigned in onCreate; payMapList reads the agent name from it, so a payment cannot be built
	 * before onCreate.
	 */
	private SharePreferceTool shareTool;
	/**
	 * Created in AirPayThread.run and dismissed in the response handler, so run must come before
	 * any response arrives.
	 */
	private CustomProgress customProgress;

	private void init() {
		etPayMoney = (EditText) findViewById(R.id.et_pay_money);
		etPayNumber = (EditText) findViewById(R.id.et_pay_number);
		btPay = (Button) findViewById(R.id.bt_air_pay);
		btPay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_air_pay:
			// Only empty text is rejected; text made only of spaces passes and is sent as typed.
			if (!etPayNumber.getText().toString().equals("")
					&& !etPayMoney.getText().toString().equals("")) {
				MyCustomDialog.showSelectDialog(this, "确定为"+etPayNumber.getText().toString()+"充值"+etPayMoney.getText().toString()+"元",
						new MyCustomDialog.DialogClickListener() {
					
					@Override
					public void confirm() {
						// run() is called directly, not started on a Thread, so the progress
						// dialog and the post both begin on the thread that delivers the dialog's
						// confirm.
						new AirPayThread().run();
					}
					
					@Override
					public void cancel() {
					}
				});
			} else {
				MyToast.showShort(this, "充值号码或金额不能为空请出新输入");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_pay_layout);
		SetMidTitle("空中充值");
		Back_Finsh();
		shareTool = NtsApplication.getInstance().getSpUtil();
		init();
	}
	
	class AirPayThread implements Runnable{

		@Override
		public void run() {
			customProgress = new CustomProgress(AirPayActivity.this, "正在充值");
			customProgress.show();
			sureAirPay();
		}
		
	}
	
	/**
	 * Number and amount are sent as raw field text with no numeric parsing; the password comes
	 * from the NtsApplication field agentPassword.
	 */
	public Map payMapList() {
		Map map = new HashMap();

		map.put("deletepassword", "1");
		map.put("agentname", shareTool.getString("gent_name"));
		map.put("agentpass", NtsApplication.getInstance().agentPassword);
		map.put("username", etPayNumber.getText().toString());
		map.put("money", etPayMoney.getText().toString());
		return map;

	}
	
	public void sureAirPay(){
		NtsHttpRequest.getInstance().post(AppConfig.AIR_PAY_URL,
				payMapList(), new HttpCallBackListener(){

					@Override
					public void onBack(HttpResult response) {
						// errcode 0 means the top-up succeeded; any other code shows the server's
						// errmsg as a toast.
						if(response.errcode == 0){
							MyCustomDialog.showSelectDialog(AirPayActivity.this, "你已成功充值", new MyCustomDialog.DialogClickListener() {
								
								@Override
								public void confirm() {
								}

								@Override
								public void cancel() {
								}
							});
						}else{
							MyToast.showShort(AirPayActivity.this, response.errmsg);
						}
						// The progress dialog is closed on both outcomes, once the handler runs.
						customProgress.dismiss();
					}

			
				}, null);
		
		
	}

}
