/*
 * Settings screen with two parts: an editable area code saved to the shared-preference cache, and
 * a fixed list whose row positions map to screens to open. The QR-code row first loads the user's
 * head icon at 80x80 through ImageLoader. It then passes that bitmap, or the launcher icon if
 * loading fails, to QRCodeActivity in an Intent.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 更多设置：设置区号，进入编辑资料、二维码、智能拨号、意见反馈、管理员登陆、充值卡充值、开通VIP
 */
public class MoreSetttingsActivity extends NtsBaseActivity implements
		View.OnClickListener {

	private EditText et_area_code;
	private Button bt_save_area_code;
	private ListView setting_listview;
	/**
	 * Order matters: onItemClick switches on the row index, so these entries and its cases must
	 * stay aligned. For example, index 5 opens CardPayActivity.
	 */
	private String[] settings = { "编辑资料", "我的二维码", "智能拨号", "意见反馈",
			"管理员登陆", "充值卡充值", "开通VIP" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moresettings);
		Back_Finsh();
		SetMidTitle("更多设置");
		et_area_code = (EditText) findViewById(R.id.et_area_code);
		bt_save_area_code = (Button) findViewById(R.id.bt_save_area_code);
		setting_listview = (ListView) findViewById(R.id.setting_listview);
		// Shows the last saved area code, stored under the same key the save button writes.
		et_area_code.setText(NtsApplication.getInstance().getSpUtil().getString("area_code"));
		bt_save_area_code.setOnClickListener(this);
		setting_listview.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, settings));
		setting_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cases 0-6 match the seven entries of settings; any other position does nothing.
				switch (position) {
				case 0:
					openActivity(PersonEditActivity.class);
					break;
				case 1:
					openQRCode();
					break;
				case 2:
					openActivity(SmartDialActivity.class);
					break;
				case 3:
					openActivity(FeedBackActivity.class);
					break;
				case 4:
					openActivity(ManagerLoginActivity.class);
					break;
				case 5:
					openActivity(CardPayActivity.class);
					break;
				case 6:
					openActivity(OpenVipActivity.class);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 二维码中间放头像，头像取不到时用应用图标
	 */
	private void openQRCode() {
		// Reads the head icon URL from the login data held by the application.
		String head_ico = NtsApplication.getInstance().getLoginStep1Code0().iminfo.head_ico;
		// Loading is asynchronous: the QR screen opens only from one of these callbacks, so a slow
		// image delays it.
		ImageLoader.getInstance().loadImage(head_ico, new ImageSize(80, 80), new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				startQRCode(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				startQRCode(null);
			}
		});
	}

	private void startQRCode(Bitmap avatar) {
		if (avatar == null) {
			// The launcher icon is the fallback, so QRCodeActivity always receives a bitmap extra.
			avatar = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		Intent intent = new Intent(this, QRCodeActivity.class);
		intent.putExtra("bitmap", avatar);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save_area_code:
			// The value is trimmed before saving, so surrounding spaces are dropped; an empty
			// field saves an empty string.
			NtsApplication.getInstance().getSpUtil().setCache("area_code",
					et_area_code.getText().toString().trim());
			MyToast.showShort(this, "区号已保存");
			break;
		default:
			break;
		}
	}
}
