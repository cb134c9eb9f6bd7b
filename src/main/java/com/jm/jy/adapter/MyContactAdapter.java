/*
 * Lists phone contacts grouped by the first letter of each contact's sort key. A letter header
 * appears above the first contact of each group, and an icon shows whether the phone is a known
 * friend, a matched contact, or neither. The SectionIndexer methods map positions to first-letter
 * char codes and back, and getView uses them to decide header visibility, so the list must be
 * sorted by sort letters. Friend status comes from NtsApplication: its phone-to-info map, and a
 * comma-separated "match_friend" value from its preference util.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.packagelib.customview.CircleImageView;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.bean.ContactInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class MyContactAdapter extends BaseAdapter implements SectionIndexer {
	private List<ContactInfo> list = null;
	private Context mContext;
	private NtsApplication ntsApplication;
	private int isfriend=-1;

	public MyContactAdapter(Context mContext, List<ContactInfo> list) {
		this.mContext = mContext;
		this.list = list;
		ntsApplication=NtsApplication.getInstance();
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<ContactInfo> list) {
		// Replaces the reference to the caller's list, without copying it, and asks the view to
		// redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		final ContactInfo mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.contact_listitem, null);
			viewHolder.tvcontactname = (TextView) view
					.findViewById(R.id.contact_name);
			viewHolder.tvcontactphone = (TextView) view
					.findViewById(R.id.contact_phone);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.image_HxOrFriend=(ImageView) view.findViewById(R.id.ishx_or_isfriends);
			viewHolder.mycontact_circleimage=(CircleImageView) view.findViewById(R.id.mycontact_circleimage);
			view.setTag(viewHolder);
		} else {
			
			viewHolder = (ViewHolder) view.getTag();
		}

		// The section is the char code of the contact's first sort letter. The header shows only
		// on the first position with that code. Example with letters A, A, B: positions 0 and 2
		// show a header, and position 1 maps to section 'A', whose first position is 0, so its
		// header is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		
		String phone=list.get(position).getPhone();
		// A known friend gets the friend icon and the avatar from head_ico in the map entry for
		// that phone.
		if(ntsApplication.getPhone_hximinfo().containsKey(list.get(position).getPhone())){
			viewHolder.image_HxOrFriend.setImageResource(R.drawable.contact_friend);
			ImageLoader.getInstance().displayImage(ntsApplication.getPhone_hximinfo().get(list.get(position).getPhone()).head_ico,viewHolder.mycontact_circleimage);
			viewHolder.tvcontactname.setText(list.get(position).getName());
		}else{
			// The match list is rebuilt from the preference string on every bind. It is split on
			// commas, and contains compares phone strings exactly.
			List	determine_list=Arrays.asList(ntsApplication.getSpUtil().getString("match_friend").split(","));
			if(determine_list.contains(list.get(position).getPhone())){
				viewHolder.image_HxOrFriend.setImageResource(R.drawable.contact_add_press);
				viewHolder.mycontact_circleimage.setImageResource(R.drawable.empty_photo);
				viewHolder.tvcontactname.setText(list.get(position).getName());
			}else{
				viewHolder.mycontact_circleimage.setImageResource(R.drawable.empty_photo);
				// Every branch sets both images and the name, because recycled views would
				// otherwise keep the previous contact's state.
				viewHolder.image_HxOrFriend.setImageResource(R.color.white);
				viewHolder.tvcontactname.setText(list.get(position).getName());
			}
		}
		viewHolder.tvcontactphone.setText(phone);
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvcontactname;
		TextView tvcontactphone;
		ImageView image_HxOrFriend;
		CircleImageView mycontact_circleimage;
		
	}

	public int getSectionForPosition(int position) {
		// Returns the first sort character unchanged, while getPositionForSection upper-cases
		// before comparing. The two agree only when sort letters are already uppercase. An empty
		// sort string throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Linear scan that returns the first matching index, or -1 when no contact starts with
		// that letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private String getAlpha(String str) {
		// Takes the first character after trimming and upper-cases it. Anything outside A–Z, such
		// as a digit or a Chinese character, becomes "#". A string that is empty after trimming
		// throws StringIndexOutOfBoundsException.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied, so callers of getSections receive null.
		return null;
	}
}
