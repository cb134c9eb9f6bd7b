/*
 * Supplies the dial-pad grid with twelve fixed key labels. Each cell is inflated once, and its
 * label is written into tv_number on every bind.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jm.jy.R;

/**
 * 拨号盘 12 个键：1-9, *, 0, #（点击由 CallFragMent 处理）
 */
public class PhoneNumberAdapter extends BaseAdapter {
	/**
	 * Grid order matters: position 9 is *, 10 is 0 and 11 is #, so getItem(position) returns the
	 * key pressed.
	 */
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#" };
	private Context context;

	public PhoneNumberAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return KEYS.length;
	}

	@Override
	public Object getItem(int position) {
		return KEYS[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as a stable id because the keys never change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_popup_diaitem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_number)).setText(KEYS[position]);
		return convertView;
	}
}
