/*
 * Serializable holder of public string fields for app branding and account values; nothing sets
 * defaults, so any field not filled stays null.
 */
package com.jm.jy.bean;

import java.io.Serializable;

public class AgentInfo implements Serializable {
	public String appname;
	public String bulletin;
	public String brand_ico;//品牌标图标
	public String dial_ico;//拨号按钮图标
	public String callimg;//来电画面图片地址
	public String wap_ico;//网页图标
	public String header_ico;//我的页面头像
	public String shop_url;//商店起始页面
	public String close_moneytime;
	public String id;
	public String desc;
	public String balance;
}
