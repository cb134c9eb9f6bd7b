/*
 * Login screen that posts the trimmed number and password to the step-one login URL and routes on
 * the result's errcode. Code 0 stores the login data in the application and the cache, then opens
 * the main screen. Code 2 opens ValidateActivity, and any other code toasts errmsg. Registration
 * runs in a RegisterFragment shown in an overlay container. It reports back through
 * selectLoginFragment, which removes the fragment, hides the container and may fill in the number.
 */
package com.jm.jy.actvity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.backinterface.SelectFragmentCallBack;
import com.jm.jy.bean.LoginStep1Code0;
import com.jm.jy.fragment.RegisterFragment;
import com.jm.jy.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面：登录表单，点"免费注册"在 fragment_container 中显示 RegisterFragment
 */
public class LoginActivity extends Activity implements SelectFragmentCallBack,
		View.OnClickListener {

	private EditText etUsername;
	private EditText etPassword;
	private Button btLogin;
	private TextView freeRegist;
	private FrameLayout fragmentContainer;
	/**
	 * Non-null only while the register overlay is showing; it is cleared when the overlay is
	 * removed.
	 */
	private RegisterFragment registerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		etUsername = (EditText) findViewById(R.id.username);
		etPassword = (EditText) findViewById(R.id.password);
		btLogin = (Button) findViewById(R.id.bt_login);
		freeRegist = (TextView) findViewById(R.id.free_regist);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		btLogin.setOnClickListener(this);
		freeRegist.setOnClickListener(this);
	}

	/**
	 * 注册时号码已存在(errcode 2)，把号码填到登录表单
	 */
	public void setUsername(String username) {
		etUsername.setText(username);
	}

	/**
	 * 从注册界面回到登录表单：0 返回，-1 注册成功直接登录，1 号码已注册
	 */
	@Override
	public void selectLoginFragment(String phone, int returns) {
		// The guard makes repeated calls harmless: the fragment is removed once, then the field is
		// set to null.
		if (registerFragment != null) {
			getFragmentManager().beginTransaction().remove(registerFragment).commit();
			registerFragment = null;
		}
		fragmentContainer.setVisibility(View.GONE);
		// An empty phone leaves the number field as typed. The phone must not be null, since
		// equals is called on it.
		if (!phone.equals("")) {
			etUsername.setText(phone);
		}
		if (returns == 1) {
			MyToast.showShort(this, "该号码已注册,请直接登录");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			login();
			break;
		case R.id.free_regist:
			// A new fragment on each tap replaces whatever the container held, so the register
			// form starts empty.
			registerFragment = new RegisterFragment();
			fragmentContainer.setVisibility(View.VISIBLE);
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, registerFragment).commit();
			break;
		default:
			break;
		}
	}

	private void login() {
		final String username = etUsername.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		// Checked after trimming, so whitespace-only input also counts as empty and no request is
		// sent.
		if (username.equals("") || password.equals("")) {
			MyToast.showShort(this, "请输入号码和密码");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		// The class argument matches the cast that the success branch applies to result.data.
		NtsHttpRequest.getInstance().post(AppConfig.LOGIN_URL_STEP1, params, new HttpCallBackListener() {

			@Override
			public void onBack(HttpResult result) {
				if (result.errcode == 0) {
					// errmsg 里是 data 的原始 JSON，缓存起来供离线时使用
					NtsApplication.getInstance().setLoginStep1Code0((LoginStep1Code0) result.data);
					NtsApplication.getInstance().getSpUtil().setCache("username", username);
					NtsApplication.getInstance().getSpUtil().setCache("LoginData", result.errmsg);
					// Finishing removes the login screen, so Back from the main screen does not
					// return here.
					startActivity(new Intent(LoginActivity.this, NtsMainActivity.class));
					finish();
				} else if (result.errcode == 2) {
					// 需要主叫验证
					Intent intent = new Intent(LoginActivity.this, ValidateActivity.class);
					intent.putExtra("usernmae", username);
					startActivity(intent);
				} else {
					MyToast.showShort(LoginActivity.this, result.errmsg);
				}
			}
		}, LoginStep1Code0.class);
	}
}
