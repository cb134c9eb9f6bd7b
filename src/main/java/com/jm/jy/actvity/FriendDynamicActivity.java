/*
 * Shows the user's friend feed in a pull-to-refresh list and publishes new posts. Pages are
 * fetched by RequestLoadQzoneList with two id cursors, minid and maxid, and a direction flag: "0"
 * for a pull-down refresh and "1" for load-more. The HTTP callback hands each page to handler,
 * which moves the cursors and merges the page into the adapter. The right title button opens the
 * write screen, and its result starts a chain of calls: publish the text, then upload Base64
 * images under the returned tag if an image count was given, then refresh the list.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.packagelib.base.MyBaseAdapter;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.ptr2fresh.PullToRefreshLayout;
import com.android.packagelib.utils.Base64Coder;
import com.android.packagelib.utils.ImageUtil;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.adapter.MyFriednDynicAdapter;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.bean.FriendDynicBean;
import com.jm.jy.bean.UploadDynimacBean;
import com.jm.jy.utils.AppConfig;
import com.jm.jy.utils.Desutils3;
import com.photoselector.model.PhotoModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 功能:朋友圈
 */
public class FriendDynamicActivity extends NtsBaseActivity implements View.OnClickListener {
	private PullToRefreshLayout ptrl;
	private ListView listView;
	private MyBaseAdapter<FriendDynicBean> dynamicAdapter;
	private NtsApplication ntsApplication;
	private RelativeLayout base_right;//写说说
	private RelativeLayout relative_progressbar;
	private RelativeLayout relative_upload;
	/**
	 * Paging cursors sent with every list request. Both start at "0" and are overwritten from item
	 * ids once pages arrive. handler reads direction to decide how a returned page is merged, so
	 * direction must be set before each request.
	 */
	private String maxid="0";
	private String minid="0";
	private String direction="0";

	/**
	 * True until the first non-empty page arrives. That page replaces the whole list instead of
	 * being merged.
	 */
	private boolean FirstJoin=true;
	private List<FriendDynicBean> pageItems;
	/**
	 * Post fields filled from the write screen's result and read later by DynamicParams and the
	 * publish callback. They keep their previous values when the result carries no Intent.
	 */
	private String content="";
	private String location="";
	private String lag="";;
	private String lng="";
	private String powercode="";
	private String imgnum="";
	UploadDynimacBean uploadDynimacBean;

	/**
	 * Photos picked on the write screen. photo2Base64 turns them into photo_basrestring, which
	 * only the image upload request sends.
	 */
	private List<PhotoModel> photo_path=new ArrayList<>();;
	private List<String> photo_path_string=new ArrayList<>();;
	private String photo_basrestring="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_dynamic);
		ntsApplication=NtsApplication.getInstance();
		SetMidTitle(getString(R.string.friend_dynamic_title));
		SetRightTitle("写说说");
		Back_Finsh();
		// This request's callback uses relative_progressbar and ptrl, which initView assigns right
		// after the request is sent.
		RequestLoadQzoneList(minid,maxid,direction);
		initView();
	}
	private void initView() {
		relative_progressbar=(RelativeLayout) findViewById(R.id.relative_progress);
		base_right=(RelativeLayout) findViewById(R.id.base_right);
		base_right.setVisibility(View.VISIBLE);

		relative_upload=(RelativeLayout) findViewById(R.id.relative_upload);

		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));//上拉,下拉
		ptrl.tag=PullToRefreshLayout.REFRESHANDMORE;
		ptrl.setOnRefreshListener(new MyListener());
		listView=(ListView) findViewById(R.id.content_view);
		dynamicAdapter=new MyFriednDynicAdapter<FriendDynicBean>(FriendDynamicActivity.this);
		listView.setAdapter(dynamicAdapter);
		base_right.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          		// position indexes dynamicAdapter's list directly, so it must match the order the
          		// adapter shows.
          		Log.e("ZoneID", dynamicAdapter.getList().get(position).id);
        		Bundle bundle=new Bundle();
        		bundle.putString("zone_id", dynamicAdapter.getList().get(position).id);
        		bundle.putString("zone_user_id", dynamicAdapter.getList().get(position).user_id);
        		bundle.putSerializable("details", dynamicAdapter.getList().get(position));
           		openActivity(FriendDetailsActivity.class,bundle);
            }

        });
	}
	/**
	 * Both gestures send the current cursors and differ only in direction. Their indicators are
	 * closed by handler on success, or by the request callback on error.
	 */
	private class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			direction="0";
			RequestLoadQzoneList(minid,maxid,direction);

		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			direction="1";
			RequestLoadQzoneList(minid,maxid,direction);

		}

	}
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is the parsed list from the HTTP result. A refresh page moves maxid to its
			// first item's id, and a load-more page moves minid to its last item's id. For
			// example, a load-more page with ids 30 down to 21 sets minid to "21" and leaves maxid
			// unchanged.
			pageItems=(List<FriendDynicBean>) msg.obj;
			if(pageItems.size()>0){
				if(direction.equals("0")){
					maxid=pageItems.get(0).id;
				}
				else{
					minid=pageItems.get(pageItems.size()-1).id;
				}
				// The first page sets both cursors from its ends, so ids 50 down to 41 give maxid
				// "50" and minid "41". FirstJoin is then cleared so that later pages are merged.
				if(FirstJoin){
					dynamicAdapter.setList(pageItems);

					if(pageItems!=null&&pageItems.size()>0){
						minid=pageItems.get(pageItems.size()-1).id;
						maxid=pageItems.get(0).id;
						FirstJoin=false;
					}
				}
				else{
					// A refresh page is copied and reversed before setListTop. The list then jumps
					// to its top so the new items are visible.
					if(direction.equals("0")){
						List<FriendDynicBean> reversedPage=new ArrayList<FriendDynicBean>();
						for (int i = 0; i < pageItems.size(); i++) {
							reversedPage.add(pageItems.get(i));
						}
						Collections.reverse(reversedPage);
						dynamicAdapter.setListTop(reversedPage);
	        			listView.setSelection(0);
					}
					else {
						List<FriendDynicBean> reversedPage=new ArrayList<FriendDynicBean>();
						for (int i = 0; i < pageItems.size(); i++) {
							reversedPage.add(pageItems.get(i));
						}
						Collections.reverse(reversedPage);
						dynamicAdapter.setList(pageItems);
					}

				}
			}
			// Both indicators are closed with 0 whichever gesture started the request, including
			// when the page was empty. Exceptions from the layout are printed and ignored.
			try {
				ptrl.refreshFinish(0);
				ptrl.loadmoreFinish(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Builds the body of the publish request. location, lag and lng go through Desutils3.encode.
	 * If one encode throws, that key and the keys after it in this block are left out, and the map
	 * is still returned.
	 */
	private Map DynamicParams(){
		Map params=new HashMap();
		params.put("username", ntsApplication.getSpUtil().getString("username"));
		params.put("content", content);

		try {
			params.put("location", Desutils3.encode(location));
			params.put("lag",Desutils3.encode(lag) );
			params.put("lng",Desutils3.encode(lng) );
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("powercode", powercode);
		params.put("imgnum", imgnum);
		return params;
	}
	/**
	 *获取朋友圈列表
	 */
	private Map GetQzoneList(String minid,String maxid,String direction){
		// Asks for pages of 10 items starting from the given cursors; location is always sent
		// empty here.
		Map map=new HashMap();
		map.put("username", NtsApplication.getInstance().getSpUtil().getString("username"));
		map.put("pagesize", "10");
		map.put("minid", minid);
		map.put("maxid", maxid);
		map.put("direction", direction);
		map.put("location", "");
		return map;
	}
	/**
	 * On success the parsed page is posted to handler in a Message, so merging runs on the looper
	 * handler was created on, the main one. The progress view is then swapped for the list.
	 */
	private void RequestLoadQzoneList(String minid,String maxid,String direction){
		NtsHttpRequest.getInstance().post(AppConfig.LOADQZONELIST, GetQzoneList(minid, maxid, direction), new HttpCallBackListener() {

			@Override
			public void onBack(HttpResult httpResult) {
				// On error the handler is not reached: the progress view and the pull indicators
				// are finished here, as failed.
				if(httpResult.errcode==0){
					Message msg=new Message();
					msg.obj=httpResult.data;
					handler.sendMessage(msg);
					relative_progressbar.setVisibility(View.GONE);
					ptrl.setVisibility(View.VISIBLE);
				}else{
					relative_progressbar.setVisibility(View.GONE);
					ptrl.setVisibility(View.VISIBLE);
					ptrl.refreshFinish(1);
					ptrl.loadmoreFinish(1);
					MyToast.showShort(FriendDynamicActivity.this, httpResult.errmsg);
				}
			}
		},FriendDynicBean.class);
	}
	/**
	 * Request code 1002 ties this launch to the check in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_right://写说说
			Intent intent=new Intent(this,FriendWriteDynamicActivity.class);
			startActivityForResult(intent, 1002);
			break;
		}
	}
	/**
	 * Builds one string for all picked photos. Each file is decoded by ImageUtil.getimage, rotated
	 * by the degree readPictureDegree returns, compressed to JPEG at quality 70 and
	 * Base64-encoded. A comma follows every image, so two photos give "A,B,". A null bitmap still
	 * adds an entry, encoded from an empty byte array.
	 */
	private String photo2Base64(){
		String encodedImages="";
		int imageCount=photo_path.size();
		// only the paths of the current selection are used below
		photo_path_string.clear();
		for(int l=0;l<imageCount;l++){
			photo_path_string.add(photo_path.get(l).getOriginalPath());
		}
		List<Bitmap> bitmaplist=new ArrayList<Bitmap>();
		for (int i = 0; i < imageCount; i++) {
			ImageUtil imageUtil=new ImageUtil();
			int degree = imageUtil.readPictureDegree(photo_path_string.get(i));
			Bitmap bitmap=imageUtil.getimage(photo_path_string.get(i));
			bitmap= imageUtil.rotaingImageView(degree,bitmap);
			bitmaplist.add(bitmap);
		}
		for (Bitmap bitmap : bitmaplist) {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream);
			}
			byte[] buffer = outStream.toByteArray();
			encodedImages+=Base64Coder.encodeLines(buffer)+",";
		}
		return encodedImages;
	}
	/**
	 *上传图片
	 */
	private Map submitPictureParms(String tag){
		// Body of the image upload: tag comes from the publish response and photo_basrestring from
		// photo2Base64.
		Map params=new HashMap();
		params.put("username", ntsApplication.getSpUtil().getString("username"));
		params.put("tag", tag);
		params.put("uploadimg", photo_basrestring);
		return params;
	}
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the write screen publishes. The upload overlay stays
		// visible until one of the callbacks below hides it.
		if (requestCode == 1002&& resultCode == RESULT_OK) {
			relative_upload.setVisibility(View.VISIBLE);

			if(data!= null){
				content=data.getExtras().getString("content");
				location=data.getExtras().getString("location");
				lag=data.getExtras().getString("lag");
				lng=data.getExtras().getString("lng");
				powercode=data.getExtras().getString("powercode");
				imgnum=data.getExtras().getString("imgnum");
				// getSerializable gives null when the key is absent; the size check below
				// tolerates that.
				photo_path= (List<PhotoModel>) data.getExtras().getSerializable("photo_path");
			}
			if(photo_path!=null&&photo_path.size()>0){
					photo_basrestring=photo2Base64();
			}

			// Publishing is a chain: the text post first, then the images under the tag it
			// returns, but only if imgnum is non-empty. Every path that completes reloads with
			// direction "0", so the new post arrives as a refresh page.
			NtsHttpRequest.getInstance().post(AppConfig.PUBLISHCAUSERIE, DynamicParams(),new HttpCallBackListener() {
				@Override
				public void onBack(HttpResult httpResult) {
					if(httpResult.errcode==0){
						uploadDynimacBean=(UploadDynimacBean) httpResult.data;
						if(!imgnum.equals("")){
							relative_upload.setVisibility(View.VISIBLE);
							NtsHttpRequest.getInstance().post(AppConfig.SAVECAUSERIEIMG, submitPictureParms(uploadDynimacBean.tag), new HttpCallBackListener() {

								@Override
								public void onBack(HttpResult httpResult) {
									// The list reloads whatever the image upload returned, for
									// the items newer than the current cursors; a failed upload
									// is told.
									if (httpResult.errcode != 0) {
										MyToast.showShort(FriendDynamicActivity.this, httpResult.errmsg);
									}
									direction="0";
									RequestLoadQzoneList(minid, maxid, direction);
									relative_upload.setVisibility(View.GONE);
								}
							}, null);
						}
						else{
							relative_upload.setVisibility(View.GONE);
							direction="0";
							RequestLoadQzoneList(minid, maxid, direction);
						}
					}
					else{
						// A failed publish hides the overlay and shows the server message, without
						// reloading or sending images.
						relative_upload.setVisibility(View.GONE);
						MyToast.showShort(FriendDynamicActivity.this, httpResult.errmsg);
					}
				}
			}, UploadDynimacBean.class);
        }

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
