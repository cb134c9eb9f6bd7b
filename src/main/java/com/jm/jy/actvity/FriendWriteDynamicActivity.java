/*
 * Screen for composing a post: text in an EditText and photos in a grid backed by MyPhotoAdapter2.
 * Tapping the trailing grid cell starts SelectPicActivity for a result, and the returned path goes
 * into the adapter's list. Tapping the title-bar right button packs the text and the current photo
 * list into a result Intent and finishes. The caller then receives everything through
 * onActivityResult.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.jm.jy.R;
import com.jm.jy.adapter.MyPhotoAdapter2;
import com.jm.jy.base.NtsBaseActivity;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;

/**
 * 写说说：文字和图片(最多9张)，"发表"把内容交回 FriendDynamicActivity 上传
 */
public class FriendWriteDynamicActivity extends NtsBaseActivity implements
		View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the picker's result.
	 */
	private static final int SELECT_PHOTO = 1;
	private RelativeLayout base_right;
	private EditText editTextMsg;
	private GridView gv_photo;
	private MyPhotoAdapter2<PhotoModel> photoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writedynamic);
		SetMidTitle("写说说");
		SetRightTitle("发表");
		Back_Finsh();
		base_right = (RelativeLayout) findViewById(R.id.base_right);
		base_right.setVisibility(View.VISIBLE);
		base_right.setOnClickListener(this);
		editTextMsg = (EditText) findViewById(R.id.editTextMsg);
		gv_photo = (GridView) findViewById(R.id.gv_photo);
		photoAdapter = new MyPhotoAdapter2<PhotoModel>(this);
		gv_photo.setAdapter(photoAdapter);
		gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格是添加按钮，满9张时不再添加
				int size = photoAdapter.getList().size();
				// Example: with 3 photos, cells 0-2 hold photos and the add cell sits at position
				// 3, so only a tap there opens the picker. At 9 photos no tap opens it.
				if (position == size && size < 9) {
					startActivityForResult(new Intent(FriendWriteDynamicActivity.this,
							SelectPicActivity.class), SELECT_PHOTO);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data is ignored, so the adapter keeps its current list.
		if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
			ArrayList<PhotoModel> photo = new ArrayList<PhotoModel>();
			photo.add(new PhotoModel(data.getStringExtra("photo_path")));
			photoAdapter.setList(photo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_right:
			// A separate copy, so the result Intent does not hold the adapter's own list object.
			ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>(photoAdapter.getList());
			Intent intent = new Intent();
			intent.putExtra("content", editTextMsg.getText().toString());
			// 没有定位，位置和经纬度为空
			intent.putExtra("location", "");
			intent.putExtra("lag", "");
			intent.putExtra("lng", "");
			intent.putExtra("powercode", "0");
			// The photo count as text, for example 3 photos give "3". With no photos it is an
			// empty string, not "0".
			intent.putExtra("imgnum", photos.size() == 0 ? "" : String.valueOf(photos.size()));
			intent.putExtra("photo_path", photos);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
