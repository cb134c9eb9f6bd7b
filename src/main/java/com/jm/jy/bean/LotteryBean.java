/*
 * Serializable lottery entry of strings; confirm holds "1" when confirmation is needed and "0"
 * otherwise.
 */
package com.jm.jy.bean;

import java.io.Serializable;

public class LotteryBean implements Serializable{
	public  String lottery_id;
	public  String desc;
	public  String money;
	public  String vip1num;
	public  String lastpoin;
	public  String confirm;// 是否要信息确认 1需要 0为不需要
	public  String imgurl;
	
	
}
