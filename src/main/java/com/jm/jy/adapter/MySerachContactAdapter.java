package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.bean.ContractBean;

import java.util.List;

/**
 * 拨号搜索到的联系人：名字和号码
 */
public class MySerachContactAdapter extends BaseAdapter {
	private Context context;
	private List<ContractBean> list;

	public MySerachContactAdapter(Context context, List<ContractBean> list) {
		this.context = context;
		this.list = list;
	}

	/** 换成新的结果并刷新 */
	public void updateListView(List<ContractBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contract_listview_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.contract_listview_item_name);
			holder.phone = (TextView) convertView.findViewById(R.id.contract_listview_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		holder.phone.setText(list.get(position).getPhone());
		return convertView;
	}

	final static class ViewHolder {
		TextView name;
		TextView phone;
	}
}
