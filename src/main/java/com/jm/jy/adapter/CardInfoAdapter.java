/*
 * Adapter that shows one card per entry from three parallel sources: an icon resource id, a title
 * string and a message string, all read at the same position. The count comes from strings alone,
 * so icons and stringList must be at least that long. Rows reuse inflated views through a
 * ViewHolder kept in the view's tag.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jy.R;

import java.util.List;

public class CardInfoAdapter extends BaseAdapter { 
	private String[] strings = null;  // strings表示图片上面显示的字符
	private int[] icons = null;       // icons表示图片的id
	private List<String> stringList;       // stringList表示每项显示的信息
	private Context context;

	public CardInfoAdapter(Context context, String[] strings, int[] icons,List<String> stringList ) {
		this.context = context;
		this.strings = strings;
		this.icons = icons;
		this.stringList = stringList;
	}

	private GridView gridView;

	@Override
	public int getCount() {
		// An array length is never negative, so this always equals strings.length.
		return strings.length > 0 ? strings.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the card's data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A layout is inflated only when there is no recycled view to reuse. The holder stored in
		// the tag saves repeated findViewById calls on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_card_item, null);
			holder = new ViewHolder();
			holder.image_icons = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three sources are indexed by position. A shorter icons array or stringList throws
		// when that row is bound.
		holder.image_icons.setImageResource(icons[position]);
		holder.tv_title.setText(strings[position]);
		holder.tv_msg.setText(stringList.get(position));
		return convertView;
	}

	public class ViewHolder {
		ImageView image_icons;
		TextView tv_title;
		TextView tv_msg;
	}

}
