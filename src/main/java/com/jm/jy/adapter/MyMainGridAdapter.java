/*
 * Fills the home grid from two parallel arrays, labels and icon resource ids indexed by position,
 * and sizes every cell to half the grid's height. Cells 3, 5 and 6 take their text from the app
 * section of the login data held by NtsApplication, and cell 3 may also take a remote icon from
 * there. Views are cached in a ViewHolder stored as the cell's tag.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页gridview适配器
 * 
 */
public class MyMainGridAdapter extends BaseAdapter {

	private Context context;
	private String[] strings = null;
	private int[] icons = null;
	/**
	 * The grid is kept only to read its height for cell sizing.
	 */
	private GridView gridView;

	public MyMainGridAdapter(Context context, String[] strings, int[] icons,
			GridView gridView) {
		this.context = context;
		this.strings = strings;
		this.icons = icons;
		this.gridView = gridView;

	}

	@Override
	public int getCount() {
		// The count comes from strings, so icons must have at least as many entries.
		return strings.length > 0 ? strings.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// There are no item objects, so the position itself is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// On first inflation the two child views are found once and stored in the tag. Recycled
		// cells reuse them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image_icons = (ImageView) convertView
					.findViewById(R.id.grid_icon);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.grid_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Example: with an 800 px tall grid every cell is 400 px, so two rows fill it. Before the
		// grid's first layout getHeight is 0.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, gridView.getHeight() / 2);

		if (position == 3) {
			String icon = NtsApplication.getInstance().getLoginStep1Code0().app.client_shop_ico;
			// An empty or null URL falls back to the local icon at this position.
			if ("".equals(icon) || null == icon) {
				viewHolder.image_icons.setImageResource(icons[position]);
			} else {
				ImageLoader.getInstance().displayImage(icon,
						viewHolder.image_icons);
			}
		} else {
			viewHolder.image_icons.setImageResource(icons[position]);
		}

		// Positions 3, 5 and 6 ignore strings and use the server-supplied tips.
		if (position == 3) {
			viewHolder.textView.setText(NtsApplication.getInstance()
					.getLoginStep1Code0().app.client_shop_tip);
		} else if (position == 5) {
			viewHolder.textView.setText(NtsApplication.getInstance()
					.getLoginStep1Code0().app.hotcall_tip);
		} else if (position == 6) {
			viewHolder.textView.setText(NtsApplication.getInstance()
					.getLoginStep1Code0().app.client_find_tip);
		} else {
			viewHolder.textView.setText(strings[position]);
		}

		convertView.setLayoutParams(params);
		return convertView;
	}

	/**
	 * Caches a cell's icon and label views so findViewById runs only once per inflated cell.
	 */
	public class ViewHolder {
		ImageView image_icons;
		TextView textView;
	}

}
