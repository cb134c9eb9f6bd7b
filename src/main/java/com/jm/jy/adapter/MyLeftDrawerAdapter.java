/*
 * Binds drawer entries of FoundBean.data, each a label and a drawable resource id, into recycled
 * rows of text and icon.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseAdapter;
import com.jm.jy.R;
import com.jm.jy.bean.FoundBean;

/**
 * 左边栏的
 * 
 */
public class MyLeftDrawerAdapter<T> extends MyBaseAdapter<T> {

	public MyLeftDrawerAdapter(Context context) {
		super(context);
	}

	public TextView textView;
	public ImageView imageIcon;
	@Override
	@SuppressWarnings("static-access")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
		}
		textView = (TextView) ViewHolder.getViewID(convertView, R.id.drawer_text);
		imageIcon=(ImageView) ViewHolder.getViewID(convertView, R.id.drawer_image_icon);
		textView.setText(((FoundBean.data) list.get(position)).text);
		// drawer_icon is a resource id and is applied as the view's background, not as its image
		// source.
		imageIcon.setBackgroundResource(((FoundBean.data) list.get(position)).drawer_icon);
		// Logs each bound label under the tag "2222".
		Log.e("2222", ((FoundBean.data) list.get(position)).text);
		return convertView;
	}
}
