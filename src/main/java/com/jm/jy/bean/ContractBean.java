/*
 * Plain contact holder pairing name, phone, search text and a letter field with a Bitmap head
 * picture. It does not implement Serializable, so it cannot be passed where a Serializable is
 * required.
 */
package com.jm.jy.bean;

import android.graphics.Bitmap;

public class ContractBean {
private String name;
private String phone;
private String search;
private String zimu;
private Bitmap pic_head;
public String getName() {
	return name;
}
public String getPhone() {
	return phone;
}
public Bitmap getPic_head() {
	return pic_head;
}
public String getSearch() {
	return search;
}
public String getZimu() {
	return zimu;
}
public void setName(String name) {
	this.name = name;
}
public void setPhone(String phone) {
	this.phone = phone;
}
public void setPic_head(Bitmap pic_head) {
	this.pic_head = pic_head;
}
public void setSearch(String search) {
	this.search = search;
}
public void setZimu(String zimu) {
	this.zimu = zimu;
}

}
