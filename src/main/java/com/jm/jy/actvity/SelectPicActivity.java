/*
 * Shows a dialog-width screen that lets the user take a new photo or pick one from the gallery,
 * then hands the image's file path back to the screen that opened it. Taps start the camera or
 * gallery with startActivityForResult. onActivityResult passes each successful result to doPhoto,
 * which turns photoUri into a filesystem path through the media store's DATA column and returns it
 * in the launching intent. takePhoto sets photoUri before the camera starts, and doPhoto reads it
 * for both request codes. An "isgone" extra equal to "1" hides the camera button.
 */
package com.jm.jy.actvity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.jm.jy.R;
import com.jm.jy.base.NtsBaseActivity;

/**
 * 文件描述:选择图片界面 【拍照选择或者相册选择】
 */
public class SelectPicActivity extends NtsBaseActivity implements View.OnClickListener {
	private Button takePhotoBtn, pickPhotoBtn, cancelBtn;// 照相按钮，选择照片按钮，取消按钮
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private String filename = "";
	public static final String KEY_PHOTO_PATH = "photo_path";// 照片完整路径
	private Uri photoUri;// 图片的Uri
	private String picPath;
	private Intent lastIntent;
	private static final String TAG = "SelectPicActivity";
	private static String photoPath = "/sdcard/JMW/";
	private String isgone = "";

	/**
	 * 处理获得图片后返回的结果
	 **/
	private void doPhoto(int requestCode, Intent data) {
		// For a gallery pick, the image URI comes from the returned intent. For a camera result,
		// data is never read and photoUri keeps the URI that takePhoto reserved.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO)// 从相册取图片
		{
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
		}
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(photoUri, projection, null, null, null);
		if (cursor != null) {
			// getColumnIndexOrThrow throws IllegalArgumentException if the provider does not
			// expose the DATA column.
			int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
			cursor.moveToFirst();
			picPath = cursor.getString(columnIndex);
			cursor.close();
		}
		Log.i(TAG, "imagePath = " + picPath);
		// picPath keeps its earlier value when the query returns no cursor. A null path shows an
		// error toast and leaves the screen open so the user can try again.
		if (picPath != null) {
			// lastIntent is the intent that launched this screen, so the caller gets back its own
			// extras plus the path under KEY_PHOTO_PATH.
			lastIntent.putExtra(KEY_PHOTO_PATH, picPath);// 保存图片路径，Bitmap对象会占太多空间，需要通过路径获取图片
			this.setResult(RESULT_OK, lastIntent);
			finish();
		} else {
			Toast.makeText(this, "选择文件不正确!", Toast.LENGTH_LONG).show();
		}
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	private void takePhoto() {
		String status = Environment.getExternalStorageState();
		// The camera is only offered while external storage is mounted, because the photo is
		// written into an external media store entry.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserting empty ContentValues creates a new image row and returns its content URI.
			// EXTRA_OUTPUT then tells the camera app to write the picture there.
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 拍照结果写入photoUri
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Toast.makeText(SelectPicActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip doPhoto, and the screen stays open.
		if (resultCode == RESULT_OK)
			doPhoto(requestCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_function:// 拍照
				// Any exception from takePhoto, such as a failing insert or no activity to handle
				// the capture intent, is printed and swallowed.
				try {
					takePhoto();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.bt_gallery:// 选择图片
				pickPhoto();
				break;
			case R.id.btn_cancel:// 取消
				SelectPicActivity.this.finish();
				break;
			// A click from any other view id closes the screen without a result.
			default:
				finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 设置对话框的宽度
		try {
			// getExtras() is null when the screen is started without extras. The exception is
			// caught, and isgone stays "", so the camera button remains visible.
			isgone = this.getIntent().getExtras().getString("isgone");
		} catch (Exception e) {
			e.printStackTrace();
		}

		takePhotoBtn = (Button) findViewById(R.id.bt_function);
		takePhotoBtn.setOnClickListener(this);

		pickPhotoBtn = (Button) findViewById(R.id.bt_gallery);
		pickPhotoBtn.setOnClickListener(this);

		cancelBtn = (Button) findViewById(R.id.bt_cancle);
		cancelBtn.setOnClickListener(this);
		// doPhoto writes into this intent, so it has to be captured here before any result can
		// arrive.
		lastIntent = getIntent();
		if ("1".equals(isgone)) {
			takePhotoBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that the child views do not consume closes the screen without setting a
		// result.
		finish();
		return super.onTouchEvent(event);
	}
}
