/*
 * List adapter for contact search results that inflates one row per ContractBean and fills in its
 * name and number. Each new search replaces the list as a whole.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseAdapter;
import com.jm.jy.R;
import com.jm.jy.bean.ContractBean;

import java.util.List;

/**
 * 拨号搜索到的联系人：名字和号码
 */
public class MySerachContactAdapter extends MyBaseAdapter<ContractBean> {

	public MySerachContactAdapter(Context context, List<ContractBean> list) {
		super(context);
		// list is the field inherited from MyBaseAdapter; the given list is stored directly, not
		// copied.
		this.list = list;
	}

	/** 换成新的结果并刷新 */
	public void updateListView(List<ContractBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contract_listview_item, parent, false);
		}
		TextView name = ViewHolder.getViewID(convertView, R.id.contract_listview_item_name);
		TextView phone = ViewHolder.getViewID(convertView, R.id.contract_listview_item_phone);
		// Both texts are set on every call, so recycled rows never keep a previous contact's text.
		name.setText(list.get(position).getName());
		phone.setText(list.get(position).getPhone());
		return convertView;
	}
}
