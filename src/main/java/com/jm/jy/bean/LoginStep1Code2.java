/*
 * Failed-login result holding two strings, type and setp.
 */
package com.jm.jy.bean;

import java.io.Serializable;

/**
 * 登录失败的实体类
 *
 */
public class LoginStep1Code2 implements Serializable{

	public String type;
	public String setp;
	
}
