/*
 * Binds a gift-receiving ranking of FriendRankingBean into rows showing avatar, sex icon, name,
 * age, signature, receive index and a numbered badge. The rank shown comes from the list position,
 * so the list must already be in ranking order. Each row's views are looked up into shared fields
 * on every bind and then filled.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseAdapter;
import com.android.packagelib.utils.ImageLoaderManager;
import com.jm.jy.R;
import com.jm.jy.bean.FriendRankingBean;

/**
 *送朋友排行榜适配器 
 *
 */
public class MyFriendRankingAdapter<T> extends MyBaseAdapter<T> {
	
	/**
	 * Loads the avatar URLs into the image views through the shared library helper.
	 */
	private ImageLoaderManager imageLoaderManager;
	public  ImageView imageView,image_sex;
	public	TextView name,giftcode,age,sign;
	public Button button;
	public MyFriendRankingAdapter(Context context) {
		super(context);
		imageLoaderManager=new ImageLoaderManager(context);
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.giftlist_item, parent, false);
		}	
		 button = ViewHolder.getViewID(convertView, R.id.button);
		imageView = (ImageView) ViewHolder.getViewID(convertView, R.id.image_acatar);
		image_sex=ViewHolder.getViewID(convertView, R.id.image_sex);
		name=ViewHolder.getViewID(convertView, R.id.name);
		age=ViewHolder.getViewID(convertView, R.id.age);
		sign=ViewHolder.getViewID(convertView, R.id.sign);
		// The first three positions get a red name and a red badge. Other rows are reset
		// explicitly, because recycled views keep the earlier colours.
		if (position==0||position==1||position==2) {
			name.setTextColor(Color.RED);
			button.setBackgroundResource(R.drawable.shape_redcorners);
		}else{
			name.setTextColor(Color.parseColor("#212121"));
			button.setBackgroundResource(R.drawable.shape_corners);
		}
		// sex "0" shows the male icon. Any other value, including an unexpected one, shows the
		// female icon.
		if (((FriendRankingBean) list.get(position)).sex.equals("0")) {
			image_sex.setImageResource(R.drawable.man);
		}else{
			image_sex.setImageResource(R.drawable.girl);
		}
		// The badge shows the 1-based rank, so position 0 reads "1".
		button.setText((position+1)+"");
		giftcode = (TextView) ViewHolder.getViewID(convertView, R.id.text_code);
		name.setText(((FriendRankingBean) list.get(position)).name);
		age.setText(((FriendRankingBean) list.get(position)).age+"岁");
		sign.setText(((FriendRankingBean) list.get(position)).sign);
		giftcode.setText("收礼指数:"+((FriendRankingBean) list.get(position)).num);
		imageLoaderManager.setViewImage(imageView, ((FriendRankingBean) list.get(position)).head_ico);
		return convertView;
	}
}
