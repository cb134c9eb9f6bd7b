package com.jm.jy.bean;

import com.jm.jy.commonbean.CommonContent;

import java.io.Serializable;

/**
 * 供环信工具类使用
 *
 */
public class HxImInFo extends CommonContent implements Serializable{

	/**
	 * Flat profile fields; every value, age and birthday included, is a string.
	 */
	public  String imid;//unique_id
	public  String hx_id;//hx_imid
	public  String head_ico;//图标
	public  String name;//真实姓名
	public  String acctname;//角色名
	public  String age;//年龄
	public  String address;//地址
	public  String sex;//性别
	public  String sign;	//签名
	public  String birthday;//生日
	public  String constellation;//星座
	
	
	
	
}
