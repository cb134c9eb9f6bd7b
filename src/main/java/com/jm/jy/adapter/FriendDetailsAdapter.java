/*
 * Binds comment entries to the rows of a details list. MyBaseAdapter supplies context and list.
 * getView casts each item to LoadQzoneDataBean.comment, copies its fields into the adapter's
 * public fields, looks up the row's views through MyBaseAdapter.ViewHolder.getViewID, then fills
 * in the text and avatar. Every getView call overwrites all of these fields, so they hold the
 * values of whichever row was bound last.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseAdapter;
import com.android.packagelib.customview.CircleImageView;
import com.android.packagelib.utils.ImageLoaderManager;
import com.jm.jy.R;
import com.jm.jy.bean.LoadQzoneDataBean;
import com.jm.jy.utils.DateUtils;

/**
 * T is not checked. Every list item must be a LoadQzoneDataBean.comment, or the casts in getView
 * throw ClassCastException.
 */
public class FriendDetailsAdapter<T> extends MyBaseAdapter<T> {

	public FriendDetailsAdapter(Context context) {
		super(context);

	}
	public	TextView	details_create;//创建时间
	public	String	comment_create ;
	public String comment_nickname;//发送者
	public String comment_target_nickname;//接收者
	public String comment_user_id;
	public TextView details_name;//发送者昵称  
	public TextView details_msg;//消息内容
	public TextView details_targetname;//接受者的昵称
	public TextView details_targetid;
	public String comment_target_user_id;
	public String id;
	public String msg;//消息内容
	public CircleImageView circleImageView;
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.details_listview_item, parent, false);
			
		}
		
		comment_create = ((LoadQzoneDataBean.comment) list.get(position)).created;
		comment_nickname = ((LoadQzoneDataBean.comment) list.get(position)).comment_nickname;
		comment_target_nickname = ((LoadQzoneDataBean.comment) list.get(position)).comment_target_nickname;
		comment_user_id=((LoadQzoneDataBean.comment) list.get(position)).comment_user_id;
		id = ((LoadQzoneDataBean.comment) list.get(position)).id;
		msg = ((LoadQzoneDataBean.comment) list.get(position)).msg;
		comment_target_user_id = ((LoadQzoneDataBean.comment) list.get(position)).comment_target_user_id;
		// View lookups run again on every bind, whether or not the row was recycled.
		details_targetname=(TextView) MyBaseAdapter.ViewHolder.getViewID(convertView, R.id.comment_target_nickname);//接收者的昵称
		details_targetid=(TextView) MyBaseAdapter.ViewHolder.getViewID(convertView, R.id.comment_targeuser_id);//接收者的id
		circleImageView=(CircleImageView) MyBaseAdapter.ViewHolder.getViewID(convertView, R.id.details_circle_imageview);
		details_create = (TextView) MyBaseAdapter.ViewHolder.getViewID(convertView, R.id.comment_create);//创建时间
		details_name = (TextView) MyBaseAdapter.ViewHolder.getViewID(convertView, R.id.comment_nickname);//发送者昵称
		details_msg=(TextView)MyBaseAdapter.ViewHolder.getViewID(convertView, R.id.comment_msg);//消息内容
		// A non-empty target nickname marks a reply, which is shown as "回复@name:msg". An empty one
		// shows msg alone. comment_target_nickname must not be null, because equals is called on
		// it.
		if(!comment_target_nickname.equals("")){
			details_msg.setText("回复@"+comment_target_nickname+":"+msg);
		}else{
			details_msg.setText(msg);
		}
		details_targetname.setText(comment_target_nickname);//接收者昵称
		details_targetid.setText(comment_user_id);//发送者id，点此行回复他
		details_name.setText(comment_nickname);//发送者昵称  
		// DateUtils.getTime turns the raw created string into the displayed time text.
		details_create.setText(DateUtils.getTime(comment_create));//创建时间
		// A new ImageLoaderManager is created on every row bind to load the avatar from head_ico.
		new ImageLoaderManager(context).setViewImage(circleImageView, ((LoadQzoneDataBean.comment) list.get(position)).head_ico);//头像
		Log.e("发送者", ((LoadQzoneDataBean.comment) list.get(position)).comment_nickname+position);
		return convertView;
	}

}
