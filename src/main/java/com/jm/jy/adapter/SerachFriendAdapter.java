/*
 * Lists search results as GetHxIdBean rows, each with an avatar, a name, a masked account and an
 * add button, and sends friend requests through EMContactManager. getView hides the button when
 * the result is the signed-in user or is already in NtsApplication's contact list; otherwise a tap
 * calls showEditText. That method opens a MyDialog with a message field. Confirming it runs
 * addContact on a new thread, which closes the dialog on success and posts a toast to the main
 * thread on failure.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.packagelib.base.MyBaseAdapter;
import com.android.packagelib.customview.CircleImageView;
import com.android.packagelib.utils.ImageLoaderManager;
import com.easemob.chat.EMContactManager;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.bean.GetHxIdBean;
import com.jm.jy.myview.MyDialog;

public class SerachFriendAdapter<T> extends MyBaseAdapter<T> {
	/**
	 * These fields are shared across rows and overwritten on each bind, so they refer only to the
	 * row bound last.
	 */
	public CircleImageView search_avatar;
	public TextView search_name, search_number;
	public Button addfriend;
	/**
	 * Holds the dialog opened most recently; that is the one the request thread dismisses.
	 */
	private MyDialog myDialog;

	public SerachFriendAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View cView, ViewGroup parent) {
		if (cView == null) {
			cView = LayoutInflater.from(context).inflate(R.layout.search_friendlist, parent,
					false);
		}
		String numbers = ((GetHxIdBean)list.get(position)).acctname;
		search_avatar = ViewHolder.getViewID(cView, R.id.search_avatar);
		search_name = ViewHolder.getViewID(cView, R.id.search_name);
		addfriend = ViewHolder.getViewID(cView, R.id.addfriend);
		search_number=ViewHolder.getViewID(cView, R.id.search_number);
		search_name.setText(((GetHxIdBean)list.get(position)).name);
		// Keeps all but the last four characters and adds four asterisks, e.g. abcdefgh becomes
		// abcd****. The account needs at least four characters.
		search_number.setText(numbers.substring(0,numbers.length()-4) + "****");
		ImageLoaderManager imageLoaderManager = new ImageLoaderManager(context);
		imageLoaderManager.setViewImage(search_avatar, ((GetHxIdBean)list.get(position)).head_ico);
		// The button is made visible first because a recycled row may have had it hidden for an
		// earlier item.
		addfriend.setVisibility(View.VISIBLE);
		if (NtsApplication.getInstance().getUserName()
				.equals(((GetHxIdBean)list.get(position)).hx_id)) {
			search_name.append("(自己)");
			addfriend.setVisibility(View.GONE);
		}
		// Both checks append their own note, so one row can show both. Each check also hides the
		// add button.
		if (NtsApplication.getInstance().getContactList()
				.containsKey(((GetHxIdBean)list.get(position)).hx_id)) {
			search_name.append("(此用户已是你的好友)");
			addfriend.setVisibility(View.GONE);
		}
		// position is final, so the click sends the request for this row's item.
		addfriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showEditText(position);

			}
		});
		return cView;
	}

	protected void showEditText(final int position) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.edittext, null);
		final EditText etMsg = (EditText) view
				.findViewById(R.id.edit_content);
		etMsg.setHint("请输入添加请求信息");
		myDialog = new MyDialog(context, "添加请求", view,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 添加好友请求
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// hx_id is read from list when the thread runs, not when the
									// dialog was opened. The text typed into the dialog becomes
									// the request message.
									EMContactManager.getInstance().addContact(((GetHxIdBean)list.get(position)).hx_id,
											etMsg.getText().toString());
									// Reached only when addContact returns without throwing. On
									// failure the dialog stays open.
									myDialog.dismiss();
								} catch (Exception e) {
									// Toast must be shown on the main thread
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(context, "请求添加好友失败:",
													Toast.LENGTH_LONG).show();
										}
									});

								}
							}
						}).start();
					}
				});
		myDialog.show();
	}

}
