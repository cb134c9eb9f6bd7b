/*
 * Supplies the fixed menu tiles of a grid: position i shows drawable images[i] with text
 * sailsStr[i]. Both arrays are read with the same index, so they must keep the same length and
 * order. Each tile's height is set to a quarter of the grid's current height, and the icon is set
 * to 60 by 60.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jm.jy.R;

public class SailsAdapter extends BaseAdapter{

	private int[] images={R.drawable.sails_user_manager,R.drawable.sails_info,R.drawable.sails_allsend,R.drawable.sails_querylist,R.drawable.sails_querylist,R.drawable.sails_cardpsw,R.drawable.sails_cardpay,R.drawable.sails_addproxy,R.drawable.sails_cardpsw,R.drawable.sails_cardcall,R.drawable.sails_calllog,R.drawable.sails_editpsw};
	/**
	 * Public and static, so the labels can be read without an adapter instance. It is indexed by
	 * the same position as images.
	 */
	public static int[] sailsStr={R.string.user_manager,R.string.sails_edit_info,R.string.sails_all_send,R.string.sails_query_list,R.string.sails_query_card,R.string.sails_card_psw,R.string.sails_card_pay,R.string.sails_add_porxy,R.string.sails_porxy_list,R.string.sails_card_call,R.string.sails_call_log,R.string.sails_edit_psw};
	private Context context;
	private GridView gridView;
	public SailsAdapter(Context context,GridView gridView) {
		this.context=context;
		this.gridView=gridView;
	}
	
	@Override
	public int getCount() {
		// The count comes only from images, which has 12 entries, so sailsStr must have at least
		// as many.
		return images.length>0?images.length:0;
	}

	@Override
	public Object getItem(int index) {
		// Returns the drawable resource id, boxed as an Integer.
		return images[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if (view==null) {
			view=LayoutInflater.from(context).inflate(R.layout.sails_grid_item, parent,false);
		}
		// A recycled view already carries its holder as a tag. Only a newly inflated view lacks
		// one, so it gets a new holder here.
		ViewHolder viewHolder=(ViewHolder) view.getTag();
		if (viewHolder==null) {
			viewHolder=new ViewHolder();
			viewHolder.sailsImg=(ImageView) view.findViewById(R.id.img_sails_manager);
			viewHolder.sailsTv=(TextView) view.findViewById(R.id.tv_sails_manager);
			view.setTag(viewHolder);
		}
		// This is recomputed on every bind. If the grid has not been laid out yet, its height is 0
		// and the tiles get height 0. With a grid height of 800, each tile is 200 pixels tall.
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, gridView.getHeight()/4);
		// The cast requires the icon's parent in sails_grid_item to be a RelativeLayout.
		RelativeLayout.LayoutParams params2=(android.widget.RelativeLayout.LayoutParams) viewHolder.sailsImg.getLayoutParams();
		// These sizes are raw pixels, not density-independent units.
		params2.height=60;
		params2.width=60;
		viewHolder.sailsImg.setLayoutParams(params2);
		view.setLayoutParams(params);
		viewHolder.sailsImg.setImageResource(images[index]);
		viewHolder.sailsTv.setText(sailsStr[index]);
		return view;
	}

	

	private static class ViewHolder{
		ImageView sailsImg;
		TextView sailsTv;
	}
}
