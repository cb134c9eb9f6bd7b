/*
 * Shared POI store: the static list p starts null, and POI is a static nested class that can be
 * created without a POIBean.
 */
package com.jm.jy.bean;

import java.util.ArrayList;

public class POIBean {
	public static ArrayList<POI> p;

	public static class POI {
		public String x;// 坐标X
		public String y;// 坐标y
		public String name;// 商户名
		public String dis;// 商户服务类型
		public String tel;
		public String addr;
	}
}
