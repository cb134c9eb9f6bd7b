/*
 * Binds online-friend records into list rows. Each row is inflated from friends_online_item only
 * when no recycled view is passed in, its child views are found through ViewHolder.getViewID, and
 * the FriendsOnLineBean at that position fills them. The type parameter T is not checked: every
 * list item is cast to FriendsOnLineBean.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseAdapter;
import com.android.packagelib.customview.CircleImageView;
import com.jm.jy.R;
import com.jm.jy.bean.FriendsOnLineBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OnlineFriendAdapter<T> extends MyBaseAdapter<T> {

	/**
	 * These fields are shared by all rows and overwritten on every getView call, so they only
	 * point at the views of the row bound last.
	 */
	public CircleImageView civAvator;
	public TextView tvNickname;
	public ImageView imgSex;
	public TextView tvAge;
	public TextView tvSign;

	public OnlineFriendAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View cView, ViewGroup parent) {
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(R.layout.friends_online_item, parent,false);
		}
		civAvator = ViewHolder.getViewID(cView,R.id.civ_firends_avator);
		tvNickname=ViewHolder.getViewID(cView, R.id.tv_friends_nickname);
		imgSex=ViewHolder.getViewID(cView, R.id.img_friends_sex);
		tvAge=ViewHolder.getViewID(cView, R.id.tv_friends_age);
		tvSign=ViewHolder.getViewID(cView, R.id.tv_friends_sign);
		//各种数据填充
		tvNickname.setText(((FriendsOnLineBean)list.get(position)).name);
		// The age gets the 岁 suffix appended, e.g. 25 is shown as 25岁.
		tvAge.setText(((FriendsOnLineBean)list.get(position)).age+"岁");
		tvSign.setText(((FriendsOnLineBean)list.get(position)).sign);
		// A sex value of "0" picks the man icon; any other value picks the girl icon.
		if (((FriendsOnLineBean)list.get(position)).sex.equals("0")) {
			imgSex.setImageResource(R.drawable.man);
		}else {
			imgSex.setImageResource(R.drawable.girl);
		}
		// head_ico is handed to the shared ImageLoader instance, which loads it into the avatar
		// view.
		ImageLoader.getInstance().displayImage(((FriendsOnLineBean)list.get(position)).head_ico, civAvator);
		return cView;
	}

}
