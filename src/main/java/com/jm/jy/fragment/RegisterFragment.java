/*
 * Collects a number for quick registration, posts it to QUICKREG and tells the host, through
 * SelectFragmentCallBack, which login view to show next. The host must implement
 * SelectFragmentCallBack, and the errcode 2 path also casts it to LoginActivity. A non-cancelable
 * progress dialog covers the request and is dismissed when the reply arrives.
 */
package com.jm.jy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.packagelib.base.MyBaseFragment;
import com.android.packagelib.dialog.CustomProgress;
import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.actvity.LoginActivity;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.backinterface.SelectFragmentCallBack;
import com.jm.jy.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterFragment extends MyBaseFragment implements
		View.OnClickListener {

	private EditText regist_editname;
	private RelativeLayout base_backfinsh;
	private Button bt_regist;
	private SelectFragmentCallBack selectFragmentCallBack;
	private String registerUsername = "";
	private CustomProgress customProgress;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_register, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here because rootView is already set by onCreateView.
		base_backfinsh = (RelativeLayout)rootView.findViewById(R.id.base_backfinsh);
		regist_editname = (EditText)rootView.findViewById(R.id.regist_editname);
		bt_regist = (Button)rootView.findViewById(R.id.bt_regist);
		bt_regist.setOnClickListener(this);
		base_backfinsh.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host does not implement
		// SelectFragmentCallBack.
		selectFragmentCallBack = (SelectFragmentCallBack)activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_backfinsh:
			// The back control returns to login with an empty name and mode 0.
			selectFragmentCallBack.selectLoginFragment("", 0);
			break;
		case R.id.bt_regist:
		registerUsername = regist_editname.getText().toString();
			// Only the empty string is rejected; whitespace-only input is sent as entered.
			if (registerUsername.equals("")) {
				MyToast.showShort(activity, "请填写注册号码");
			} else {
				// Non-cancelable, so the user cannot dismiss it while the request is pending;
				// onBack dismisses it.
				customProgress = new CustomProgress(activity, "注册中....");
				customProgress.setCancelable(false);
				customProgress.show();
				requestQuickRegist();
			}
			break;
		default:
			break;
		}
		
	}

	private void requestQuickRegist() {
		NtsHttpRequest.getInstance().post(AppConfig.QUICKREG, registerParams(), new HttpCallBackListener() {

			@Override
			public void onBack(HttpResult result) {
				if(customProgress.isShowing()&&customProgress!=null)
				{
					customProgress.dismiss();
				}
				// errcode 0 offers to log in at once with mode -1. errcode 2 stores the reply's
				// "type" as "stepmode" and switches to login with mode 1. Any other code shows
				// errmsg.
				if(result.errcode==0)
				{
					MyCustomDialog.showSelectDialog(getActivity(), "恭喜你注册成功，是否直接登入", new MyCustomDialog.DialogClickListener() {

						@Override
						public void confirm() {
							selectFragmentCallBack.selectLoginFragment(registerUsername,-1);
						}

						@Override
						public void cancel() {
							
						}
					});
				}else if (result.errcode==2)
				{
					try {
						// result.data is turned into text and parsed; if parsing fails, the trace
						// is printed and the switch to login still happens.
						JSONObject jsonObject = new JSONObject(result.data+"");
						NtsApplication.getInstance().getSpUtil().setCache("stepmode", jsonObject.getString("type"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					((LoginActivity)getActivity()).setUsername(registerUsername);
					selectFragmentCallBack.selectLoginFragment(registerUsername,
							1);
				} else
                {
                    MyToast.showShort(activity, result.errmsg);
                }
				
			}
		},null);
	}

	private Map<String, String> registerParams() {
		Map<String, String> registerParams = new HashMap<String, String>();
		// Sends the number currently in the field with deletepassword "1".
		registerParams.put("username", regist_editname.getText().toString());
		registerParams.put("deletepassword", "1");
		return registerParams;
	}

	
}
