/*
 * Shows a list of call-log entries, each a map with the keys type, name, number and date. Rows are
 * built once per position and kept in lmap, so the recycled view Android passes in is ignored and
 * each position keeps its own inflated view for the life of the adapter. The type text picks the
 * direction icon, and the date is passed through DateUtils.getTime, with the raw string shown when
 * that throws.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordAdapter extends BaseAdapter {
	/**
	 * Maps a list position to the row view inflated for it. Entries are never removed, so after
	 * the list changes a position gets its old view back and only rebinds the data.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private Context context;
	private List<Map<String, Object>> list;
	private LayoutInflater mInflater;

	public RecordAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);

	}

	/**
	 * Type strings compared with the type entry of each map to choose the call icon.
	 */
	private static String incoming = "来电";
	private static String outgoing = "去电";
	private static String missed = "未接来电";

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;

		// A position seen for the first time gets a new view, with its holder stored as the tag.
		// Later calls for that position fetch the same view and holder from lmap.
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout parameters declared on the XML root are
			// not applied.
			v = mInflater.inflate(R.layout.layout_item_adapter02, null);
			holder.type = (ImageView) v.findViewById(R.id.imageView1); // 来去电
			holder.jiantou = (ImageView) v.findViewById(R.id.callog_image); // jiantou
			holder.call_line = (ImageView) v.findViewById(R.id.layout_xian); // 分割线
			holder.name = (TextView) v.findViewById(R.id.nickname); // 联系人名
			holder.number = (TextView) v.findViewById(R.id.phone); // 号码
			holder.date = (TextView) v.findViewById(R.id.time); // 日期
			lmap.put(position, v);
			v.setTag(holder);
		} else {
			v = lmap.get(position);
			holder = (ViewHolder) v.getTag();
		}

		holder.jiantou.setImageResource(R.drawable.callog_arrow);
		holder.call_line.setImageResource(R.drawable.call_line);
		// equals is called on the constant, so a null type does not throw. Null, and any text
		// other than 来电 or 去电, falls to the last branch and shows the missed-call icon.
		final String type = (String) this.list.get(position).get("type");// 来电
																			// 去电

		if (incoming.equals(type)) {
			holder.type.setImageResource(R.drawable.call_coming);
		} else if (outgoing.equals(type)) {
			holder.type.setImageResource(R.drawable.call_ougoing);
		} else {
			holder.type.setImageResource(R.drawable.call_missing);
		}

		holder.name.setText((String) this.list.get(position).get("name"));
		holder.number
				.setText((String) this.list.get(position).get("number"));
		try {
			// If DateUtils.getTime throws for this value, the stack trace is printed and the
			// unformatted date string is shown instead.
			holder.date.setText(DateUtils.getTime((String) this.list.get(position)
					.get("date")));
		} catch (Exception e) {
			e.printStackTrace();
			holder.date.setText((String) this.list.get(position).get("date"));
		}

		return v;
	}

	/**
	 * Keeps a row's child views so a rebind for the same position skips the findViewById lookups.
	 */
	public class ViewHolder {
		public ImageView type;
		public ImageView jiantou;
		public ImageView call_line;
		public TextView name;
		public TextView number;
		public TextView duration;
		public TextView date;
	}

}
