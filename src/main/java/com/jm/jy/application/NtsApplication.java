/*
 * Application subclass that holds process-wide state shared between screens: a static instance,
 * the preferences helper, lookup maps, the contact list, the login result and flags. onCreate
 * initializes the Baidu map SDK, publishes the instance and installs the crash handler; other
 * classes reach the state through getInstance. Getters return the stored objects themselves, so a
 * caller that changes a returned map or list changes the shared state.
 */
package com.jm.jy.application;

import android.view.WindowManager;

import com.android.packagelib.shareprefrence.SharePreferceTool;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.chatuidemo.DemoApplication;
import com.jm.jy.bean.Contact;
import com.jm.jy.bean.HxImInFo;
import com.jm.jy.bean.LoginStep1Code0;
import com.jm.jy.utils.CrashHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NtsApplication extends DemoApplication {
	/**
	 * Null until onCreate assigns it; getInstance returns this field as it is.
	 */
	public static NtsApplication instance = null;

	private SharePreferceTool sharePreferceTool = null;

	/**
	 * Two HxImInFo maps with String keys. The setters replace a whole map rather than merging into
	 * it.
	 */
	private HashMap<String, HxImInFo> phone_hximinfo = new HashMap<String, HxImInFo>();
	private HashMap<String, HxImInFo> hxid_hximinfo = new HashMap<String, HxImInFo>();

	private List<Contact> contacts = new ArrayList<Contact>();
	private LoginStep1Code0 loginStep1Code0;
	/**
	 * One LayoutParams object for the whole process; getMywmParams always returns this same
	 * instance.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	public boolean isVisableImage = false;
	/** 商家登录的密码：只留在内存里，不写入本地缓存 */
	public String agentPassword = "";
	
	/**
	 * Registers CrashHandler with the application context; onCreate calls this last.
	 */
	private void CrashHandlerInit() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	public static NtsApplication getInstance() {
		return instance;
	}

	public List<Contact> getContacts() {
		return this.contacts;
	}

	public HashMap<String, HxImInFo> getHxid_hximinfo() {
		return hxid_hximinfo;
	}

	public LoginStep1Code0 getLoginStep1Code0() {
		return loginStep1Code0;
	}

	public WindowManager.LayoutParams getMywmParams() {

		return wmParams;
	}

	public HashMap<String, HxImInFo> getPhone_hximinfo() {
		return phone_hximinfo;
	}

	@Override
	public synchronized SharePreferceTool getSpUtil() {
		if (this.sharePreferceTool == null)
			this.sharePreferceTool = SharePreferceTool.getInstance(instance);
		return this.sharePreferceTool;
	}

	public boolean getisVisableImage() {
		return this.isVisableImage;
	}

	@Override
	public void onCreate() {
		// instance is assigned only after super.onCreate and SDKInitializer.initialize return, so
		// getInstance yields null while those two run.
		super.onCreate();
		SDKInitializer.initialize(this);
		instance = this;
		// Fetched eagerly here, so getSpUtil normally finds the field already set.
		this.sharePreferceTool = SharePreferceTool.getInstance(instance);
		CrashHandlerInit();
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public void setHxid_hximinfo(
			HashMap<String, HxImInFo> hxid_hximinfo) {
		this.hxid_hximinfo = hxid_hximinfo;
	}

	public void setIsVisableImage(boolean isVisableImage) {
		this.isVisableImage = isVisableImage;
	}

	public void setLoginStep1Code0(LoginStep1Code0 loginStep1Code0) {
		this.loginStep1Code0 = loginStep1Code0;
	}

	public void setPhone_hximinfo(
			HashMap<String, HxImInFo> phone_hximinfo) {
		this.phone_hximinfo = phone_hximinfo;
	}
}
