/*
 * Successful first-step login result: service, SIP and account values as strings, a nested profile
 * (iminfo), app settings (app), and lists of client apps and banners. The nested types are
 * non-static inner classes, so each instance holds its enclosing LoginStep1Code0, and Java
 * serialization of one includes that outer object. mainpic and banner start as empty lists, while
 * clientapp, dial_banner, iminfo and app stay null until filled.
 */
package com.jm.jy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginStep1Code0 implements Serializable{
	public  String service_num;
	public  String siphost;
	public  String sipport;
	public  String platform;
	public  String expdate;
	public  String vip1;
	public  String vip2;
	public  String vip3;
	public  String vip4;
	public  String vip5;
	public  String point;
	public  String vip1NeedMoney;
	public  String vip2NeedMoney;
	/**
	 * authMobile is text, so checking the unverified and verified states means comparing with "0"
	 * and "1" as strings.
	 */
	public  String authMobile;//int 未认证0  认证1 
	public  String balance;//余额
	public  String rewardBalance;//红包金额
	public  String rate1;//呼叫宝	
	public  String rate2;//悟空打卡
	public  iminfo iminfo;
	public  app app;
	public List<clientapp> clientapp;
	public List<dialBanner> dial_banner;//拨号页轮播图片
	/**
	 * dial_banner and mainpic both hold dialBanner entries with url and ico, so one item type
	 * serves the dial carousel and the main pictures.
	 */
	public List<dialBanner> mainpic=new ArrayList<dialBanner>();//有些可能是Banner,有些又可能是那个点点图
	public List<banner> banner=new ArrayList<banner>();//积分商城轮播图片
	public  String offerwall_tip;

	public class iminfo implements Serializable{//登录第一步 code 0 结构体
		public  String imid;//用户信息id
		public String acctname;//昵称
		public String name;//命名
		public  String hx_id;//环信id
		public  String hx_pass;//环信密码
		public  String head_ico;//头像
		public  String address;
		public  String sex;//性别	
		public  String age;//年龄
		public  String sign;//签名
		public  String birthday;//生日
		public  String constellation;//星座
	}

	public class dialBanner implements Serializable{//拨号页轮播
		public String url;
		public String ico;
	}
	public class banner implements Serializable{//积分商城轮播
		public String url;
		public String ico;
	}
	/**
	 * clientapp has no fields, so each element of the clientapp list carries no data in this
	 * class.
	 */
	public class clientapp implements Serializable{

	}
	public class app implements Serializable{

		public  String appname;//appname
		public  String bulletin;//公告
		public  String callback_tones;//回拨铃声
		public  String callimg;//来电画面图片
		public  String shelterimg;//开屏画面图片
		public  String recommend_msg;//推荐金额信息
		public  String hotcall;//热线号码是否影响
		public  String hotcall_tip;//热线号码的自定义内容
		public  String shownum_mode;//号码归属地显示
		public  String reLauncher_ico;//停靠页面点击按钮的ICO
		public  String reLauncher_url;//停靠页点击之后的URL
		public  String client_find_tip;//话单详情的点击畅发现跳页面
		public  String client_shop_url;//话单详情的点击畅商城跳页面
		public  String client_pay_url;//话单详情的点击畅缴费跳页面
		public  String client_shop_tip;//点击畅商城的TIP
		public  String client_pay_ico;//话单详情的点击畅缴费ICO
		public  String client_shop_ico;//话单详情的点击畅商城ICO
		public  String shop_url;
	}

}
