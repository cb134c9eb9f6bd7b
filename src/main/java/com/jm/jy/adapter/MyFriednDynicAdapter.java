/*
 * Binds each friend-circle post (FriendDynicBean) into a recycled row: avatar, name, relative
 * time, location, text, like count, and either one image at its own size or a 2- or 3-column
 * thumbnail grid. getView looks up the row's views into shared fields and fills them, then calls
 * initInfoImages, which reads those same fields, so the two must run in that order for the same
 * row. Each bind creates a MyListener that owns a like/comment popup. Liking edits the bean
 * locally, refreshes the list and then posts to the server, while deleting posts first and removes
 * the row only on success. Tapping any image opens ImageBrowserActivity at that image's index.
 */
package com.jm.jy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseAdapter;
import com.android.packagelib.customview.CircleImageView;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.actvity.FriendDetailsActivity;
import com.jm.jy.actvity.ImageBrowserActivity;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.bean.FriendDynicBean;
import com.jm.jy.myview.ActionItem;
import com.jm.jy.myview.MyGridView;
import com.jm.jy.myview.TitlePopup;
import com.jm.jy.utils.AppConfig;
import com.jm.jy.utils.DateUtils;
import com.jm.jy.utils.SysUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 朋友圈动态的适配器
 * 
 */
public class MyFriednDynicAdapter<T> extends MyBaseAdapter<T> {

	/**
	 * These view fields hold the row bound most recently. Every getView overwrites them, so
	 * outside a bind they belong to no particular row.
	 */
	private LinearLayout lin_pop;
	private TextView friend_delete;
	public TextView tv_location, tv_msg, tv_name, tv_time, friend_parise;

	public CircleImageView imageView_icon;
	private TestGridViewAdapter imagesAdapter;
	private MyGridView myGridView;

	/** 位置文字图片布局 */
	private LinearLayout linear_location;
	/** 整体的布局 */
	private RelativeLayout rl1, rl2, rl3, rl4, rl_info;
	private ImageView iv_parise, only_one_image;

	private Activity context;
	/**
	 * Width in pixels of one thumbnail cell. The screen width, less 99 dp of margins and gaps, is
	 * split in three.
	 */
	private int wh;

	public MyFriednDynicAdapter(Activity context) {
		super(context);
		this.context = context;
		// Example: on a 1080 px wide screen where Dp2Px(99) gives 297, wh = (1080 - 297) / 3 =
		// 261.
		wh = (SysUtils.getScreenWidth(context) - SysUtils
				.Dp2Px(context, 30 * 3 + 9)) / 3;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.friend_dynamic_list_item, parent, false);
		}

		// A new listener is built on every bind, so its position and its like/unlike label follow
		// the bean's current praise_status.
		MyListener myListener = new MyListener(position);

		lin_pop = ViewHolder.getViewID(convertView, R.id.lin_pop);
		friend_delete = ViewHolder.getViewID(convertView, R.id.friend_delete);
		iv_parise = ViewHolder.getViewID(convertView, R.id.iv_parise);
		friend_parise = ViewHolder.getViewID(convertView, R.id.friend_parise);
		only_one_image = ViewHolder.getViewID(convertView,R.id.only_one_image);
		imageView_icon = (CircleImageView) ViewHolder.getViewID(convertView,
				R.id.friend_headericons);
		tv_name = ViewHolder.getViewID(convertView, R.id.friend_name);
		tv_time = ViewHolder.getViewID(convertView, R.id.friend_time);
		tv_location = ViewHolder.getViewID(convertView, R.id.friend_location);
		tv_msg = ViewHolder.getViewID(convertView, R.id.friend_msg);
		rl_info = (RelativeLayout) ViewHolder.getViewID(convertView,
				R.id.rl_info);
		linear_location = (LinearLayout) ViewHolder.getViewID(convertView,
				R.id.linear_location);
		rl4 = ViewHolder.getViewID(convertView, R.id.rl4);
		rl2 = ViewHolder.getViewID(convertView, R.id.rl2);
		rl3 = ViewHolder.getViewID(convertView, R.id.rl3);
		myGridView = ViewHolder.getViewID(convertView, R.id.gv_images);
		// Returning false leaves a touch on an empty grid area unconsumed, so it passes on to the
		// list row.
		myGridView.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int action) {
				// 返回true表示不需要向下传递
				return false;
			}
		});
		// praise_num is a string and is shown as-is with the "人赞" suffix.
		friend_parise.setText(((FriendDynicBean) list.get(position)).praise_num + "人赞");
		tv_name.setText(((FriendDynicBean) list.get(position)).nickname);
		tv_time.setText(DateUtils.getTime(((FriendDynicBean) list.get(position)).created));
		tv_location.setText(((FriendDynicBean) list.get(position)).location);
		tv_msg.setText(((FriendDynicBean) list.get(position)).msg);
		ImageLoader.getInstance().displayImage(((FriendDynicBean) list.get(position)).avatar,
				imageView_icon);
		// Each visibility is set in both branches because convertView may be recycled from a row
		// that was in the other state.
		if (((FriendDynicBean) list.get(position)).files.size() > 0) {
			rl4.setVisibility(View.VISIBLE);
			initInfoImages(position);
		} else {
			rl4.setVisibility(View.GONE);
		}
		if (((FriendDynicBean) list.get(position)).msg.equals("")) {
			rl3.setVisibility(View.GONE);
		} else {
			rl3.setVisibility(View.VISIBLE);
		}
		if (((FriendDynicBean) list.get(position)).location.equals("")) {
			linear_location.setVisibility(View.GONE);
		} else {
			linear_location.setVisibility(View.VISIBLE);
		}
		// The delete button appears only when the logged-in user's imid equals the post's user_id.
		if (NtsApplication.getInstance().getLoginStep1Code0().iminfo.imid
				.equals(((FriendDynicBean) list.get(position)).user_id)) {
			friend_delete.setVisibility(View.VISIBLE);
		} else {
			friend_delete.setVisibility(View.GONE);
		}

		// All three views share one listener, and onClick tells them apart by view id.
		only_one_image.setOnClickListener(myListener);
		lin_pop.setOnClickListener(myListener);
		friend_delete.setOnClickListener(myListener);

		return convertView;
	}

	/**
	 * 设置图片
	 * 
	 * @param position
	 */
	@SuppressWarnings("static-access")
	private void initInfoImages(final int position) {
		// width stays 0 in the single-image case, where the grid is hidden, so its layout params
		// have no visible effect.
		int width = 0;
		int imgCount = ((FriendDynicBean) list.get(position)).files.size();
		if (imgCount == 1) {
			myGridView.setVisibility(View.GONE);
			only_one_image.setVisibility(View.VISIBLE);
			// Captured locally so that the load callback sizes the view bound when the load
			// started, not whatever the field holds when the load finishes.
			final ImageView oneImage = only_one_image;
			ImageLoader.getInstance().loadImage(((FriendDynicBean) list.get(position)).files.get(0).thumbnails_phone, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Log.e("图片的宽高", position+" "+loadedImage.getWidth()+"----"+loadedImage.getHeight());
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) oneImage.getLayoutParams();
					// The bitmap is shown at its own pixel size.
					params.width=loadedImage.getWidth();
					params.height=loadedImage.getHeight();
					oneImage.setLayoutParams(params);
					oneImage.setImageBitmap(loadedImage);
				}
			});
		}else if (imgCount==2||imgCount==4) {
			// Two and four images use two columns. Example with wh = 261 and Dp2Px(2) = 6: width =
			// 522 + 6 = 528. Three columns give 783 + 12 = 795.
			width = wh*2 + SysUtils.Dp2Px(context,2f);
			myGridView.setNumColumns(2);
			myGridView.setVisibility(View.VISIBLE);
			only_one_image.setVisibility(View.GONE);
		}else{
			width = wh*3 + SysUtils.Dp2Px(context,2f)*2;
			myGridView.setNumColumns(3);
			myGridView.setVisibility(View.VISIBLE);
			only_one_image.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		myGridView.setLayoutParams(layoutParams);
		// The grid adapter is replaced on every bind with this post's files, so an item click
		// index is also an index into files.
		imagesAdapter = new TestGridViewAdapter(context, ((FriendDynicBean) list.get(position)).files);
		myGridView.setAdapter(imagesAdapter);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int gvposition, long id) {
						LookBigImage(position, gvposition);
					}
				});
	}

	/**
	 * Per-row click handler. It remembers the list position it was built for and owns the popup
	 * whose actions edit or open that post.
	 */
	private class MyListener implements View.OnClickListener {
		int listview_postion;
		private TitlePopup titlePopup;
		/**
		 * This is a snapshot taken at construction and is not updated on click.
		 * notifyDataSetChanged rebinds the row, which builds a new listener with the new status.
		 */
		private String ispraise = "0";

		public MyListener(final int listview_postion) {
			this.listview_postion = listview_postion;
			titlePopup = new TitlePopup(context, SysUtils.Dp2Px(context, 165), SysUtils.Dp2Px(context, 40));
			ispraise = ((FriendDynicBean) list.get(this.listview_postion)).praise_status; // 是否赞了
			// "0" means not yet liked. Any other value shows the unlike label.
			if (ispraise.equals("0")) {
				titlePopup.addAction(new ActionItem(context, "点赞",R.drawable.circle_praise));
			} else {
				titlePopup.addAction(new ActionItem(context, "取消赞",R.drawable.circle_praise));
			}
			titlePopup.addAction(new ActionItem(context, "评论",R.drawable.circle_comment));
			titlePopup
					.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
						public void onItemClick(ActionItem item, int position) {
							Log.e("个数", listview_postion + "");
							switch (position) {
							case 0: // 点击赞
								// Example: praise_num "3" with status "0" becomes "4" and status
								// "1". With status "1" it becomes "2" and "0". A non-numeric
								// praise_num throws NumberFormatException.
								int count = Integer.parseInt(((FriendDynicBean) list.get(listview_postion)).praise_num);
								if (ispraise.equals("0")) {
									titlePopup.getAction(0).setItemTv("取消赞");
									((FriendDynicBean) list.get(listview_postion)).praise_status = "1";
									((FriendDynicBean) list.get(listview_postion)).praise_num = String.valueOf(count + 1);
								} else {
									((FriendDynicBean) list.get(listview_postion)).praise_status = "0";
									((FriendDynicBean) list.get(listview_postion)).praise_num = String.valueOf(count - 1);
									titlePopup.getAction(0).setItemTv("点赞");
								}
								// The list is refreshed before the request is sent. The callback
								// changes nothing on any result, so the local count stays even if
								// the server fails.
								notifyDataSetChanged();
								// Like and unlike send the same request with the same parameters.
								// Nothing in praiseParams carries the new status.
								NtsHttpRequest.getInstance().post(AppConfig.PRAISECLICK,praiseParams(listview_postion), new HttpCallBackListener() {
												public void onBack(HttpResult result) {
													if (result.errcode == 0) {
													}
												}
											}, null);
								break;
							case 1:
								 // 点击评论
								Intent intent = new Intent(context,FriendDetailsActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("zone_id",((FriendDynicBean) list.get(listview_postion)).id);
								bundle.putString("zone_user_id",((FriendDynicBean) list.get(listview_postion)).user_id);
								// The detail screen receives the post id under "zone_id", its author
								// under "zone_user_id" and the whole bean under "details".
								bundle.putSerializable("details",(FriendDynicBean) list.get(listview_postion));
								intent.putExtras(bundle);
								context.startActivity(intent);
								break;
							default:
								break;
							}
						}
					});
		}

		private Map<String, String> praiseParams(int position) {
			Map<String, String> params = new HashMap<String, String>();
			// The username comes from stored preferences, not from the post.
			params.put("username",NtsApplication.getInstance().getSpUtil().getString("username"));
			params.put("zoneid", ((FriendDynicBean) list.get(position)).id);
			params.put("zone_userid", ((FriendDynicBean) list.get(position)).user_id);
			return params;
		}

		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.only_one_image:
				LookBigImage(listview_postion, 0);
				break;
			case R.id.lin_pop:
				// The popup is anchored to the tapped view.
				titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
				titlePopup.show(v);
				break;
			case R.id.friend_delete:
				// The bean is captured before the asynchronous request so that the callback can
				// remove that exact object.
				final T zone = list.get(listview_postion);
				NtsHttpRequest.getInstance().post(AppConfig.QZONEDELETE, DeleteParams(listview_postion),new HttpCallBackListener() {
									@Override
									public void onBack(HttpResult result) {
										if (result.errcode == 0) { 
											MyToast.showShort(context, "删除成功");
											// The row is removed only after the server returns
											// errcode 0. The post itself is removed, since a reload
											// or another delete may have shifted its position.
											list.remove(zone);
											notifyDataSetChanged();
										} else {
											MyToast.showShort(context,result.errmsg);
										}
									}
								}, null);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Only the username and the post id are sent, so the server decides whether this user may
	 * delete the post.
	 */
	private Map<String, String> DeleteParams(int position) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", NtsApplication.getInstance().getSpUtil().getString("username"));
		params.put("zoneid", ((FriendDynicBean) list.get(position)).id);
		return params;
	}

	/**
	 * 点击看大图
	 * 
	 * @param position
	 * @param imIndex
	 */
	private void LookBigImage(int position, int imIndex) {
		// The viewer receives the post's full file list and the index to open first. Single images
		// always pass 0.
		Intent intent = new Intent(context, ImageBrowserActivity.class);
		Bundle bundle = new Bundle();// 创建Bundle对象
		bundle.putInt("image_index", imIndex);
		bundle.putSerializable("image_urls",
				(Serializable) ((FriendDynicBean) list.get(position)).files);
		intent.putExtras(bundle);// 装入数据
		context.startActivity(intent);
	}
}
