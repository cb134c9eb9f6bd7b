/*
 * Shows picked photos (PhotoModel) followed by a trailing add tile, with a delete badge on each
 * photo. The add tile's image is hidden once nine photos are present. Deleting removes the photo
 * from the list and refreshes.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseAdapter;
import com.jm.jy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;

/**
 * 添加图片的适配器
 * 
 */ 
public class MyPhotoAdapter2<T> extends MyBaseAdapter<T> { 

	/**
	 * These fields are reassigned on every bind and hold the views of the row bound last.
	 */
	TextView textView;
	ImageView item_photo_image,delet_img_delete;
	public MyPhotoAdapter2(Context context) {
		super(context);
	}

	/**
	 * Reserves one extra slot after the photos for the add tile. Example: 3 photos give a count of
	 * 4.
	 */
	@Override
	public int getCount() {  
		if (list != null && list.size() > 0) {
			return list.size() + 1;
		}
		if (list.size()!=0&&list!=null) {
			return 0;
		}
		// 没有图片时只显示添加按钮
		return 1;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_item, parent, false);
		}
		textView = (TextView) ViewHolder.getViewID(convertView, R.id.drawer_text);
		item_photo_image=(ImageView) ViewHolder.getViewID(convertView, R.id.item_photo_image);
		delet_img_delete=ViewHolder.getViewID(convertView, R.id.delet_img_delete);
		// Reset to visible because a recycled view may have been hidden as a full add tile.
		item_photo_image.setVisibility(View.VISIBLE);
		// The slot right after the last photo is the add tile. It has no delete badge.
		if (position==list.size()) {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.piss_ico, item_photo_image);
			delet_img_delete.setVisibility(View.GONE);
			// At nine or more photos the add tile stays in place but shows no image.
			if (list.size()>=9) {
				item_photo_image.setVisibility(View.GONE);
			}
		}else{
			delet_img_delete.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + ((PhotoModel) list.get(position)).getOriginalPath(), item_photo_image);
		}	
		// Each click removes the position captured at bind time. Later photos shift down one
		// place, and the refresh rebinds them with new positions.
		delet_img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(position);
				notifyDataSetChanged();
				
			}
		});
		return convertView;
	}
}
