package com.jm.jy.bean;

import java.io.Serializable;

/**
 * Every field is a raw string; nothing here checks or converts them.
 */
public class FriendsOnLineBean implements Serializable{

	public  String acctname;//昵称
	public  String hx_id;//环信id
	public  String address;//地址
	public  String name;
	public  String head_ico;//图片地址
	public  String age;//年龄
	public  String sign;	//签名
	public  String sex;	//性别
	public  String imid;
	public  String constellation;//星座
	
	
}
