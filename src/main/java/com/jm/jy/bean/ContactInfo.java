/*
 * Holds a contact's name, number and index letter, exposed through getters only.
 */
package com.jm.jy.bean;

/**
 * 通讯录联系人：sortLetters 为名字拼音首字母的大写（"A"-"Z"，其他为 "#"）
 */
public class ContactInfo {
	private String name;
	private String phone;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getSortLetters() {
		return sortLetters;
	}
}
