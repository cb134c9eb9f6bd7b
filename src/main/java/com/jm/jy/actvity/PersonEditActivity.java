/*
 * Shows the signed-in user's profile from the shared login data so it can be edited, and posts the
 * edited profile to the profile-edit endpoint. The user changes the avatar through a picture
 * activity, and the sex and birthday through dialogs. onCreate must load the login iminfo and the
 * preference tool before init() fills and wires the views. A picked birthday rewrites its text,
 * which recomputes the constellation, and a returned photo is kept Base64-encoded in
 * civAvatorfile. The confirm button sends submitInfo() and closes the screen once the server
 * answers.
 */
package com.jm.jy.actvity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.packagelib.customview.CircleImageView;
import com.android.packagelib.dialog.CustomProgress;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.shareprefrence.SharePreferceTool;
import com.android.packagelib.utils.Base64Coder;
import com.android.packagelib.utils.ImageLoaderManager;
import com.android.packagelib.utils.ImageUtil;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.bean.LoginStep1Code0;
import com.jm.jy.myview.MyDialog;
import com.jm.jy.utils.AppConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonEditActivity extends NtsBaseActivity implements
		View.OnClickListener {
	private String picPath = null;
	private CustomProgress customProgress;
	private Uri imgUri;
	private RelativeLayout base_right, relative_edit;
	private CircleImageView civImg;
	private TextView tvSex, tvBirthday, tvConstellation, tvNumber;
	private EditText etNickName, etArea, etSignature;
	private SharePreferceTool shareTool;
	private Bitmap civAvatorBitmap;
	private byte[] avatarBytes;
	/**
	 * Base64 JPEG text of the newly chosen avatar; it stays empty unless onActivityResult received
	 * a picture, and it is sent as "uploadimg".
	 */
	private String civAvatorfile = "";
	private ImageUtil imageUtil;
	private LoginStep1Code0.iminfo editeIminfo;
	private MyDialog choiceSex;
	/**
	 * Birthday parts shared by the birthday click handler and Datelistener; month is zero-based,
	 * as DatePickerDialog expects.
	 */
	private int year;
	private int month;
	private int day;
	private NtsApplication ntsApplication;
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			PersonEditActivity.this.year = year;
			PersonEditActivity.this.month = monthOfYear;
			PersonEditActivity.this.day = dayOfMonth;
			updateDate();
		}

		/**
		 * 更新时间显示
		 */
		private void updateDate() {
			// Adds 1 back to the zero-based month and does no zero padding, so 1990, 2, 5 becomes
			// "1990-3-5". Setting the text fires the watcher added in init(), which recomputes the
			// constellation.
			tvBirthday.setText(new StringBuilder().append(year).append("-")
					.append((month + 1)).append("-").append(day));
		}
	};

	private void init() {
		base_right = (RelativeLayout) findViewById(R.id.base_right);
		base_right.setVisibility(View.VISIBLE);
		relative_edit = (RelativeLayout) findViewById(R.id.relative_edit);
		// 设置名字
		etNickName = (EditText) findViewById(R.id.et_name_edite);
		// 设置性别
		tvSex = (TextView) findViewById(R.id.tv_sex_edite);
		// 设置地区
		etArea = (EditText) findViewById(R.id.et_area_edite);
		// 设置签名
		etSignature = (EditText) findViewById(R.id.et_signature_edite);
		// 设置用户头像
		civImg = (CircleImageView) findViewById(R.id.person_civ);
		// 设置生日
		tvBirthday = (TextView) findViewById(R.id.tv_birthday_edite);
		// 设置星座
		tvConstellation = (TextView) findViewById(R.id.tv_taurus_edite);
		// 设置手机号
		tvNumber = (TextView) findViewById(R.id.tv_user_phone_number);
		// The same "username" preference is sent back as username in submitInfo().
		tvNumber.setText(shareTool.getString("username"));
		// 设置显示用户信息
		if (editeIminfo.address.equals("")) {
			etArea.setText("未知");
		} else {
			etArea.setText(editeIminfo.address);
		}
		// This is set before the watcher at the end of init() is attached, so the first
		// constellation shown comes from the stored value rather than from getXingZuo.
		tvBirthday.setText(editeIminfo.birthday);
		// 设置名字
		if (!editeIminfo.acctname.equals(""))
			etNickName.setText(editeIminfo.name);
		// 设置性别
		if (!editeIminfo.sex.equals("") && editeIminfo.sex.equals("0")) {
			tvSex.setText("男");
		} else {
			tvSex.setText("女");
		}
		// 设置星座
		if (!editeIminfo.constellation.equals("")) {
			tvConstellation.setText(editeIminfo.constellation);
		} else {
			tvConstellation.setText("");
		}
		// 设置签名
		if (!editeIminfo.sign.equals("")) {
			etSignature.setText(editeIminfo.sign);
		} else {
			etSignature.setText("");
		}
		// 设置头像
		initImageLoader();
		base_right.setOnClickListener(this);
		relative_edit.setOnClickListener(this);
		civImg.setOnClickListener(this);
		// 设置姓名
		etNickName.setOnClickListener(this);
		// 设置性别
		tvSex.setOnClickListener(this);
		// 设置地区
		etArea.setOnClickListener(this);
		// 设置签名
		etSignature.setOnClickListener(this);
		// 设置生日
		tvBirthday.setOnClickListener(this);
		// 设置星座
		tvConstellation.setOnClickListener(this);
		// Recomputes the constellation on every birthday text change, so the birthday text must
		// stay in year-month-day form with at least three parts.
		tvBirthday.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tvConstellation.setText(getXingZuo(tvBirthday.getText().toString()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initImageLoader() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Loads the head_ico address from the shared login state without binding a view, so the
		// listener puts the bitmap on civImg itself; a failed load clears the image.
		imageLoader.loadImage(ntsApplication.getLoginStep1Code0().iminfo.head_ico, options, new SimpleImageLoadingListener() { 
		    @Override 
		    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		    	super.onLoadingComplete(imageUri, view, loadedImage);
		    	civImg.setImageBitmap(loadedImage);
		    } 
		    @Override
		    public void onLoadingFailed(String imageUri, View view,
		    		FailReason failReason) {
		    	super.onLoadingFailed(imageUri, view, failReason);
		    	civImg.setImageBitmap(null);
		    }
		});
	}

	/**
	 * 传递用户修改的信息
	 */
	private Map submitInfo() {
		// 传递日期
		String birth = "";
		// The length test ignores dashes, so "1990-3-5" (6 digits) is split and padded to
		// "1990-03-05". Text that already has two-digit parts passes through unchanged. Empty text
		// is sent as an empty birthday.
		if (!tvBirthday.getText().toString().equals("") && tvBirthday.getText().toString().replace("-", "").length() < 10) {
			String[] birthdayStr = tvBirthday.getText().toString().split("-");
			if (birthdayStr[1].length() < 2) {
				birthdayStr[1] = "0" + birthdayStr[1];
			}
			if (birthdayStr[2].length() < 2) {
				birthdayStr[2] = "0" + birthdayStr[2];
			}
			birth = birthdayStr[0] + "-" + birthdayStr[1] + "-" + birthdayStr[2];
		} else
			birth = tvBirthday.getText().toString();
		// 传递性别
		String sex = "";
		// Only 女 maps to "1"; 男 or any other text maps to "0".
		if (tvSex.getText().toString().equals("女"))
			sex = "1";
		else
			sex = "0";
		Map map = new HashMap();
		map.put("username", shareTool.getString("username"));
		map.put("sex", sex);
		// Age is always sent as the fixed value "18", independent of the birthday.
		map.put("age", "18");
		map.put("birthday", birth);
		map.put("address", etArea.getText().toString());
		map.put("signature", etSignature.getText().toString());
		map.put("constellation", tvConstellation.getText().toString());
		map.put("name", etNickName.getText().toString());
		// Holds an empty string when no new photo was picked in this session.
		map.put("uploadimg", civAvatorfile);
		return map;
	}

	/**
	 * Maps a year-month-day string to a constellation name by comparing month*100+day against
	 * fixed open ranges. A part that is not a number throws NumberFormatException, and fewer than
	 * three parts throws ArrayIndexOutOfBoundsException.
	 */
	public String getXingZuo(String date) {
		// For example, "1990-4-15" gives 4*100+15 = 415, which falls inside 320..421 and yields
		// 白羊座.
		int dateS = Integer.parseInt(date.split("-")[1]) * 100 + Integer.parseInt(date.split("-")[2]);
		// This default is kept for dates that match no range below, that is Dec 22–31 and Jan 1–20
		// (dateS 1222–1231 and 101–120).
		String xingzuo = "摩羯座";
		if ((320 < dateS) && (dateS < 421))
			xingzuo = "白羊座";
		if ((420 < dateS) && (dateS < 522))
			xingzuo = "金牛座";
		if ((521 < dateS) && (dateS < 622))
			xingzuo = "双子座";
		if ((621 < dateS) && (dateS < 723))
			xingzuo = "巨蟹座";
		if ((722 < dateS) && (dateS < 824))
			xingzuo = "狮子座";
		if ((823 < dateS) && (dateS < 924))
			xingzuo = "处女座";
		if ((923 < dateS) && (dateS < 1024))
			xingzuo = "天秤座";
		if ((1023 < dateS) && (dateS < 1123))
			xingzuo = "天蝎座";
		if ((1122 < dateS) && (dateS < 1222))
			xingzuo = "射手座";
		if ((219 < dateS) && (dateS < 321))
			xingzuo = "双鱼座";
		if ((120 < dateS) && (dateS < 220))
			xingzuo = "水瓶座";
		return xingzuo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personedit);
		// The application instance must be fetched first, because the preference tool, the login
		// data and init() all read from it.
		ntsApplication = NtsApplication.getInstance();
		SetMidTitle("编辑资料");
		SetRightTitle("确定");
		Back_Finsh();
		shareTool = ntsApplication.getSpUtil();
		imageUtil = new ImageUtil();
		new ImageLoaderManager(PersonEditActivity.this);
		// editeIminfo must be assigned before init(), which reads each of its fields.
		editeIminfo = ntsApplication.getLoginStep1Code0().iminfo;
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		switch (requestCode) {
		// 114 is the request code passed when relative_edit opens SelectPicActivity.
		case 114:
			if (resultCode == RESULT_OK) {
				civImg.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				Bitmap rotated;
				// The photo at photo_path is decoded, rotated by its recorded orientation degree,
				// cropped, and shown. It is then compressed as JPEG at quality 90 and
				// Base64-encoded for upload.
				int degree = imageUtil.readPictureDegree(picPath);
				civAvatorBitmap = new ImageUtil().getimage(picPath);
				rotated = imageUtil.rotaingImageView(degree, civAvatorBitmap);
				Bitmap cropped = imageUtil.ImageCrop(rotated);
				civImg.setImageBitmap(cropped);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, output);
				avatarBytes = output.toByteArray();
				civAvatorfile = new String(Base64Coder.encodeLines(avatarBytes));
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirm button shows a progress dialog before posting; the HTTP callback in
		// submitPersonalInfo() dismisses it.
		case R.id.base_right:
			// 修改信息，返回显示修改信息
			customProgress = new CustomProgress(PersonEditActivity.this,
					"修改中...");
			customProgress.setCancelable(true);
			customProgress.show();
			// 提交后台
			submitPersonalInfo();
			break;
		case R.id.relative_edit:
			// 编辑用户头像
			Intent intent = new Intent(PersonEditActivity.this,
					SelectPicActivity.class);
			startActivityForResult(intent, 114);
			break;
		// Builds a two-checkbox dialog preset from the current sex text; confirming writes the
		// checked choice back to tvSex.
		case R.id.tv_sex_edite: {
			// 设置性别
			View sexView = LayoutInflater.from(this).inflate(R.layout.choice_sex,
					null);
			final CheckBox girl = (CheckBox) sexView
					.findViewById(R.id.choice_femail);
			final CheckBox boy = (CheckBox) sexView.findViewById(R.id.choice_mail);
			if (tvSex.getText().toString().equals("男")) {
				boy.setChecked(true);
				girl.setChecked(false);
			} else {
				boy.setChecked(false);
				girl.setChecked(true);
			}
			// Both click handlers flip the pair, so each click swaps which box is checked and
			// exactly one stays checked.
			girl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (boy.isChecked()) {
						boy.setChecked(false);
						girl.setChecked(true);
					} else {
						boy.setChecked(true);
						girl.setChecked(false);
					}
				}
			});
			boy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (girl.isChecked()) {
						boy.setChecked(true);
						girl.setChecked(false);
					} else {
						boy.setChecked(false);
						girl.setChecked(true);
					}
				}
			});
			choiceSex = new MyDialog(PersonEditActivity.this, "选择性别", sexView,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (girl.isChecked()) {
								tvSex.setText("女");
							} else if (boy.isChecked()) {
								tvSex.setText("男");
							} else
								tvSex.setText("未设置");
							choiceSex.dismiss();
						}
					});
			choiceSex.show();

		}
			break;
		case R.id.tv_birthday_edite: {
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			// The dialog starts from the "im_birthday" preference, not from tvBirthday, and falls
			// back to today when that preference is empty.
			String tempBir = shareTool.getString("im_birthday");
			// 如果生日为空,表示第一次编辑生日,即默认为系统当前时间
			if (!tempBir.equals("")) {
				String[] strArray = tempBir.split("-");
				year = Integer.parseInt(strArray[0]);
				// Stored months are 1-based, so 1 is subtracted for DatePickerDialog.
				month = Integer.parseInt(strArray[1]) - 1;
				day = Integer.parseInt(strArray[2]);
			} else {
				cal.setTime(new Date());
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH);
				day = cal.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog dateDialog = new DatePickerDialog(this,
					Datelistener, year, month, day);
			dateDialog.show();
		}
			break;
		default:
			break;
		}

	}

	/*
	 * 提交个人信息
	 */
	public void submitPersonalInfo() {
		// Posts the field map from submitInfo(); the callback runs once with the server result.
		NtsHttpRequest.getInstance().post(AppConfig.PERSONINFOEDIT, submitInfo(),
				new HttpCallBackListener() {
					@Override
					public void onBack(HttpResult result) {
						// On errcode 0, errmsg holds JSON, and its data.head_ico replaces the
						// avatar address in the shared login state so later screens load the new
						// picture. Any other code shows errmsg as a toast.
						if (result.errcode == 0) {
							try {
								JSONObject jsonObject = new JSONObject(
										result.errmsg).getJSONObject("data");
								// 用户被修改头像的文件名称
								ntsApplication.getLoginStep1Code0().iminfo.head_ico = jsonObject
										.getString("head_ico");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							MyToast.showShort(PersonEditActivity.this,
									result.errmsg);
						}
						// Whether the request succeeds or fails, the progress dialog is dismissed
						// and the screen closes.
						customProgress.dismiss();
						finish();
					}
				}, null);
	}
}
