package com.jm.jy.bean;

import java.io.Serializable;

/**
 * 上传空间成功
 *
 */
public class UploadDynimacBean implements Serializable{

	/**
	 * All values are raw strings; nothing here checks read_power or the coordinates.
	 */
	public  String nickname;//昵称
	public  String user_id;//用户id
	public  String file_num;//图片数
	public  String read_power;//查看权限
	public  String lng;//经度
	public  String lag;//纬度
	public  String location;//地址
	public  String msg;//文字内容
	public  String tag;
	
}
