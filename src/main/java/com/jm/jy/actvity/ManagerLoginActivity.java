/*
 * Administrator login screen. init pre-fills the account from the shared preference cache and the
 * password from a field held on the application object. The login button requires both fields to
 * be non-blank after trimming and a working network, then posts them. On success it saves the
 * account name, the password and the raw agent_info response for the management screens, opens
 * SailsManagerActivity and finishes. The forget button checks only that the account field is
 * filled and the network is up.
 */
package com.jm.jy.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.shareprefrence.SharePreferceTool;
import com.android.packagelib.utils.MyToast;
import com.android.packagelib.utils.NetworkInfoManager;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理员登陆
 * 
 * 
 */
public class ManagerLoginActivity extends NtsBaseActivity implements View.OnClickListener {
	private Button btLogin, btForget;
	private EditText etUsername, etPassword;
	private SharePreferceTool sharePreferceTool;
	String agentUsername = "";
	String agentPassword = "";

	private void init() {
		btLogin = (Button) findViewById(R.id.store_login);
		btLogin.setOnClickListener(this);
		btForget = (Button) findViewById(R.id.store_forget);
		btForget.setOnClickListener(this);

		etUsername = (EditText) findViewById(R.id.store_username);
		// gent_name is the key that managerLogin writes on success, so the last successful account
		// reappears here and ManagerUpload reads it too.
		agentUsername = sharePreferceTool.getString("gent_name");
		// Password comes from a field on the application instance rather than from the preference
		// cache.
		agentPassword = NtsApplication.getInstance().agentPassword;
		etPassword = (EditText) findViewById(R.id.store_password);

		// An empty stored value leaves the field blank instead of showing stale text.
		if (!agentUsername.equals("")) {
			etUsername.setText(agentUsername);
		} else {
			etUsername.setText("");
		}
		if (!agentPassword.equals("")) {
			etPassword.setText(agentPassword);
		} else {
			etPassword.setText("");
		}
	}

	private void managerLogin() {
		NtsHttpRequest.getInstance().post(AppConfig.MANAGER_LOGIN_URL,
				managerParams(),
				new HttpCallBackListener() {
					@Override
					public void onBack(HttpResult result) {
						if (result.errcode == 0) {
							// ManagerUpload reads these cached values back: gent_name and the
							// application password for its requests, and agent_info parsed as
							// AgentInfo.
							sharePreferceTool.setCache("gent_name",
									etUsername.getText().toString());
							NtsApplication.getInstance().agentPassword =
									etPassword.getText().toString();
							sharePreferceTool.setCache("agent_info",
									result.errmsg);
							// finish removes the login screen from the back stack, so going back
							// from the management screen does not return here.
							openActivity(SailsManagerActivity.class);
							finish();
						} else {
							MyToast.showShort(ManagerLoginActivity.this, result.errmsg);
						}
					}
				}, null);
	}

	private Map<String, String> managerParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", etUsername.getText().toString());
		params.put("password", etPassword.getText().toString());
		return params;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.store_login:
			// The trimmed check rejects whitespace-only input, such as a password of three spaces.
			// managerParams still sends the untrimmed text.
			if (("").equals(etUsername.getText().toString().trim()) || ("").equals(etPassword.getText().toString().trim())) {
				MyToast.showShort(this, "请将账号密码补全...");
				return;
			}
			if (NetworkInfoManager.checkNetWorkStatus(this)) {
				managerLogin();
			} else {
				MyToast.showShort(this, "请先检查网络在重试");
			}
			break;

		case R.id.store_forget:
			// Unlike the login check, this one is not trimmed, so an account made only of spaces
			// passes.
			if (("").equals(etUsername.getText().toString())) {
				MyToast.showShort(this, "请先填写账号在找回密码");
				return;
			}
			if (!NetworkInfoManager.checkNetWorkStatus(this.getApplicationContext())) {
				MyToast.showShort(this, "请先检查网络在重试");
				return;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_login);
		SetMidTitle("管理员登陆");
		Back_Finsh();
		// Must be assigned before init, which reads gent_name through it.
		sharePreferceTool = NtsApplication.getInstance().getSpUtil();
		init();
	}
}
