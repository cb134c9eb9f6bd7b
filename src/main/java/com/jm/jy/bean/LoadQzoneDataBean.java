/*
 * Bean for one space post: text, location, counters and status as strings, plus lists of images,
 * likes and comments that start empty rather than null. The nested classes are non-static inner
 * classes, so each image, like or comment object keeps a reference to its enclosing post, and
 * serializing one also serializes that post.
 */
package com.jm.jy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载动态的Bean类
 *
 */
public class LoadQzoneDataBean implements Serializable{
	
	public  List<files> files=new ArrayList<files>();//图片集合
	public  List<praise> praise=new ArrayList<praise>();
	public  List<comment> comment=new ArrayList<comment>();
	/**
	 * file_num, praise_num and comment_num are separate strings; nothing here keeps them equal to
	 * the list sizes.
	 */
	public  String file_num;
	public  String created;
	public  String avatar;
	public  String user_id;
	public  String nickname;
	public  String msg;//文字内容
	public  String read_num;//阅读数
	public  String share_num;//分享数
	public  String praise_status;//点赞状态
	public  String praise_num;//点赞数
	public  String comment_num;//评论数
	public  String lag;//纬度
	public  String lng;//经度
	public  String location;//地址
	
	
	/**
	 * 图片类
	 */
	public class files implements Serializable{
		public  String id;//图片id
		public  String zone_id;
		public  String img_phone;
		public  String thumbnails_phone;
		public  String created;
	}
	
	/**
	 * 点赞类
	 */
	public class praise implements Serializable{
		public  String id;
		public  String praise_user_id;
		public  String praise_nickname;
	}
	
	/**
	 * 评论类
	 */
	public class comment implements Serializable{
		public  String id;
		public  String msg;//评论内容
		public  String comment_user_id;
		public  String comment_nickname;
		public  String comment_target_user_id;
		public  String comment_target_nickname;
		public  String head_ico;
		public  String created;
	}
}
