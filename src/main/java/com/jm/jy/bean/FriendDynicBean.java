package com.jm.jy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友动态
 *
 */
public class FriendDynicBean implements Serializable{

	/**
	 * files starts empty; files_num is a separate string and is not kept equal to files.size().
	 * Counts and coordinates are strings too.
	 */
	public  List<files> files=new ArrayList<files>();
	public  String files_num;//动态图片数
	public  String created;//创建时间
	public  String avatar;
	public  String user_id;//用户业务id
	public  String nickname;
	public  String msg;//文字内容
	public  String id;
	public  String praise_num;//点赞num
	public  String praise_status;//点赞状态
	public  String comment_num;//评论数
	public  String share_num;//分享数
	public  String read_num;//阅读数
	public  String location;//地址
	public  String lng;//经度
	public  String lag;//纬度
	
	
	public class files implements Serializable{
		public  String id;//图片id
		public  String zone_id;//动态id
		public  String thumbnails_phone;//缩略图
		public  String img_phone;//原图
		public  String created;//图片创建时间
	}


}
