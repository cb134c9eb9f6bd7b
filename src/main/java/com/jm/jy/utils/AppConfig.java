/*
 * Builds every API endpoint address as the server domain plus "api/" plus an action name. The
 * domain is read once from NtsHttpRequest, when the class is first loaded, so a domain setting
 * changed afterwards does not reach these constants.
 */
package com.jm.jy.utils;

import com.android.packagelib.http.NtsHttpRequest;

/**
 * 接口地址：都从服务器域名起（R.string.home_url，或 NtsHttpRequest 读取的 api_domain 设置）。
 */
public class AppConfig {

	/** 服务器域名，以 "/" 结尾 */
	public static final String HOME_URL = NtsHttpRequest.getInstance().getApiDomain();

	/**
	 * Every constant below is this prefix plus its action; the domain's trailing "/" keeps the
	 * host and "api/" from running together.
	 */
	private static final String API = HOME_URL + "api/";

	// 账号
	public static final String QUICKREG = API + "quickreg";
	public static final String LOGIN_URL_STEP1 = API + "login_step1";
	public static final String REPLAY_LISTEN = API + "replay_listen";
	public static final String LOGIN_URL_STEP2 = API + "login_step2";
	public static final String REFRESHUSERINFO = API + "refreshuserinfo";
	public static final String PERSONINFOEDIT = API + "personinfoedit";
	// 充值、回拨、抽奖
	public static final String CARDPAY = API + "cardpay";
	public static final String AIR_PAY_URL = API + "air_pay";
	public static final String CALLBACK = API + "callback";
	public static final String LOADLOTTERY = API + "loadlottery";
	public static final String LOTTERYONLINE = API + "lotteryonline";
	// 首页
	public static final String LOADADSIMG = API + "loadadsimg";
	// 朋友圈
	public static final String LOADQZONELIST = API + "loadqzonelist";
	public static final String LOADQZONEDATA = API + "loadqzonedata";
	public static final String PUBLISHCAUSERIE = API + "publishcauserie";
	public static final String SAVECAUSERIEIMG = API + "savecauserieimg";
	public static final String COMMENTISSUED = API + "commentissued";
	public static final String PRAISECLICK = API + "praiseclick";
	public static final String QZONEDELETE = API + "qzonedelete";
	public static final String REPORTCAUSERIE = API + "reportcauserie";
	public static final String GIFTTOP = API + "gifttop";
	// 意见反馈
	public static final String FEEDBACK = API + "feedback";
	// 商家管理
	public static final String MANAGER_LOGIN_URL = API + "manager_login";
	public static final String SAILS_IMG_UPLOAD = API + "sails_img_upload";
}
