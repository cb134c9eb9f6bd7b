/*
 * Serializable user profile of public string fields, with a fixed serialVersionUID so the stream
 * version id stays the same when fields are added or removed.
 */
package com.jm.jy.bean;

import java.io.Serializable;

public class GetHxIdBean implements Serializable{
	private static final long serialVersionUID = -8792582803477300999L;
public  String name;
public  String imid;
public  String hx_id;
public  String age;
public  String acctname;
public  String sign;
public  String sex;
public  String address;
public  String head_ico;
public  String birthday;
public  String constellation;


}
