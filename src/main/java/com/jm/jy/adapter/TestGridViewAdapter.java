/*
 * Grid adapter for a post's pictures. Each cell is made square once at inflation and shows its
 * file's thumbnail URL through ImageLoader.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.packagelib.base.MyBaseAdapter;
import com.jm.jy.R;
import com.jm.jy.bean.FriendDynicBean;
import com.jm.jy.utils.SysUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 动态的图片格子：显示缩略图 thumbnails_phone，正方形，边长与调用者算的格宽一致
 */
public class TestGridViewAdapter extends MyBaseAdapter<FriendDynicBean.files> {
	/** 格子边长(px)：(屏宽 - 99dp) / 3 */
	private int wh;

	public TestGridViewAdapter(Context context, List<FriendDynicBean.files> files) {
		super(context);
		this.list = files;
		// Example: on a 1080 px screen where 99 dp converts to 297 px, (1080 - 297) / 3 = 261 px.
		// Integer division drops any remainder.
		wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99)) / 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, parent, false);
			// Sizing happens only at inflation, since recycled cells already carry it. Inflating
			// with the parent supplies layout params that can be edited.
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			params.width = wh;
			params.height = wh;
			convertView.setLayoutParams(params);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
		ImageLoader.getInstance().displayImage(list.get(position).thumbnails_phone, imageView);
		return convertView;
	}
}
