package com.jm.jy.bean;

import java.io.Serializable;

/**
 * 好友排行
 *
 */
public class FriendRankingBean implements Serializable{

	/**
	 * All values, num and age included, are strings; parse before sorting or comparing.
	 */
	public  String username;//用户名
	public  String hx_id;//环信id
	public  String name;//真实姓名
	public  String imid;//uniqueid
	public  String head_ico;//头像地址
	public  String num;//上月通话时长
	public  String sex;//性别
	public  String sign;//签名
	public  String age;//年龄
	public  String constellation;//星座

	
}
