/*
 * Registration-time IM data that extends CommonContent and adds a list of dataList profile
 * entries, which starts empty rather than null. dataList is a non-static inner class, so each
 * entry needs an enclosing HxIminfoDara instance.
 */
package com.jm.jy.bean;

import com.jm.jy.commonbean.CommonContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册时候IMID结构
 *
 */
public class HxIminfoDara extends CommonContent implements Serializable{
	
	public  List<dataList> data=new ArrayList<dataList>();

	public class dataList{
		public  String acctname;//昵称
		public  String hx_id;//环信id
		public  String name;//姓名
		public  String head_ico;//头像
		public  String address;
		public  String sex;//性别	
		public  String age;//年龄
		public  String imid;//实际imid
		public  String sign;//签名
		public  String birthday;//生日
		public  String constellation;//星座
		
	}
	
}
