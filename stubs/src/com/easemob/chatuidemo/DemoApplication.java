// Stand-in for com.easemob.chatuidemo.DemoApplication (Easemob IM demo application class); no IM service here.
package com.easemob.chatuidemo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.packagelib.application.LibsApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * IM 层的 Application：当前登录的 IM 账号和 IM 好友表
 */
public class DemoApplication extends LibsApplication {
	/** IM 好友：key 为好友的 IM id (hx_id)，value 为其用户名 */
	private Map<String, String> contactList = new HashMap<String, String>();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 当前登录的 IM id：登录数据 (偏好 "LoginData") 里的 iminfo.hx_id；未登录为 ""
	 */
	public String getUserName() {
		String loginData = getSpUtil().getString("LoginData");
		if (loginData.length() == 0) {
			return "";
		}
		JSONObject iminfo = JSON.parseObject(loginData).getJSONObject("iminfo");
		if (iminfo == null || iminfo.getString("hx_id") == null) {
			return "";
		}
		return iminfo.getString("hx_id");
	}

	/** IM 好友表（可改动的同一份） */
	public Map<String, String> getContactList() {
		return contactList;
	}
}
