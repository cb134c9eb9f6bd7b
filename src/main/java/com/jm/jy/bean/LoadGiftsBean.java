package com.jm.jy.bean;

import java.io.Serializable;

/**
 * 礼品列表
 *
 */
public class LoadGiftsBean implements Serializable{
	/**
	 * Price, rate and point are strings; parse them before any arithmetic.
	 */
	public  String giftid;//礼品id
	public  String name;//model or 礼品名称
	public  String price;//model or 商品价格
	public  String limitlv;//model or 限制Vip等级
	public  String desc;//描述
	public  String rate;//折扣比例
	public  String imgurl;//商品图片地址
	public  String point;//model or 赠送积分
	
	
}
