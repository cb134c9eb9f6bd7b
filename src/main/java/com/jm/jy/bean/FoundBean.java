/*
 * Discovery-page entries, each a text and an int icon; datas starts as an empty list rather than
 * null.
 */
package com.jm.jy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面datas
 *
 */
public class FoundBean implements Serializable {
	
	public  List<data> datas=new ArrayList<data>();
	public class data implements Serializable{
		public String text;
		public int drawer_icon;
	}
}
