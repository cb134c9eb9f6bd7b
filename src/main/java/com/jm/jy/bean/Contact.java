/*
 * Serializable contact entry with a name, sort letters and sort key behind getters and setters,
 * while phone is a public field with no accessor.
 */
package com.jm.jy.bean;

import java.io.Serializable;

public class Contact implements Serializable{
	private String name;
	public  String phone;
	private String sortLetters;
	private String sortKey;	// 关键字
	
	
	public String getName() {
		return name;
	}

	public String getSortKey() {
		return sortKey;
	}
	public String getSortLetters() {
		return sortLetters;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
