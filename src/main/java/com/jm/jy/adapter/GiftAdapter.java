/*
 * Adapter for a grid of gifts. Each cell shows an image loaded by URL through Universal Image
 * Loader, plus the gift's name and price from LoadGiftsBean. One cell can be highlighted. getView
 * reads selectid at bind time, so after setSeclection the grid has to redraw before the highlight
 * moves.
 */
package com.jm.jy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.bean.LoadGiftsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class GiftAdapter extends BaseAdapter {

	private List<LoadGiftsBean> list;

	private Context context;
	private GridView gridView;
	/**
	 * -1 means nothing is selected, since no cell has that position.
	 */
	private int selectid = -1;

	public GiftAdapter(Context context, GridView gridView,
			List<LoadGiftsBean> list) {
		this.context = context;
		this.gridView = gridView;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gift_gridview_item, null);
			holder = new ViewHolder();
			holder.image_gift_item = (ImageView) convertView.findViewById(R.id.image_gift_item);
			holder.rel=(RelativeLayout) convertView.findViewById(R.id.rel);
			holder.text_gift = (TextView) convertView.findViewById(R.id.text_gift);
			holder.text_gold = (TextView) convertView.findViewById(R.id.text_gold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		// Both branches set the background because a recycled cell may still carry the previous
		// highlight. The selected cell is light grey and the others are white.
		if( selectid==position){
			holder.rel.setBackgroundColor(0xffF2F2F2);
		}else{
			holder.rel.setBackgroundColor(0xffffffff);
		}

		// The image loads asynchronously into the holder's ImageView, replacing whatever a
		// recycled cell showed before.
		ImageLoader.getInstance().displayImage(list.get(position).imgurl, holder.image_gift_item);
		holder.text_gift.setText(list.get(position).name);
		holder.text_gold.setText(list.get(position).price);
		return convertView;
	}

	public class ViewHolder {
		public ImageView image_gift_item;
		private TextView text_gift;
		private TextView text_gold;
		private RelativeLayout rel;
	}
	
	/**
	 * Only stores the index. Nothing is redrawn here.
	 */
	public void setSeclection(int position) {
		selectid = position;
	}

}
