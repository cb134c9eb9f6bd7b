/*
 * Administrator back-office screen that shows the agent's three images, balance and close date,
 * and uploads replacement images. onCreate does one of two things. If upload_flag is true, it logs
 * in again with the cached account and application password and refreshes agent_info and the views
 * from the response. Otherwise it parses the cached agent_info JSON directly. Each select button
 * starts SelectPicActivity with its own request code. onActivityResult turns the returned photo
 * upright by its stored orientation, crops it, displays it and keeps it as Base64 JPEG text. The
 * upload button posts all image strings with the credentials and sets upload_flag on success, so
 * the next onCreate fetches fresh data.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.jm.jy.bean.AgentInfo;
import com.jm.jy.myview.MyImageView;
import com.jm.jy.utils.AppConfig;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**管理员后台
 * 
 *
 *
 */
public class ManagerUpload extends NtsBaseActivity implements View.OnClickListener{
	/**
	 * Request code for the waiting image; the ad and call images use the literal codes 4 and 5 in
	 * both onClick and onActivityResult.
	 */
	public static final int TO_SELECT_PHOTO = 1;
	/**
	 * Static, so one path is shared across instances, and each of the three result branches
	 * overwrites it.
	 */
	public static String picPath = null;
	private ImageLoaderManager imageLoaderManager; // 图片加载
	private Button select_call, select_waiting, manager_ad, manager_upload, manager_boss;
	private MyImageView image_waiting, image_ad, image_call;
	private TextView balcance_01, close_date01;
	private ImageUtil imageUtil;
	private CustomProgress customProgress;
	private SharePreferceTool shareTool;

	/**
	 * Base64 text sent by sailsManagerImgUpload; each field stays empty until onActivityResult
	 * encodes an image into it.
	 */
	private String waitingfile = "";
	private String jmwfile = "";
	private String webfile = "";
	private String adfile = "";
	private String callfile = "";
	private byte[] waitingBytes, adBytes, callBytes;
	private Bitmap waitingbitmap, adbitmap, callbitmap;
	private AgentInfo agent;

	private void find() {		
		image_call = (MyImageView)findViewById(R.id.image_call);
		manager_ad = (Button)findViewById(R.id.select_advice);
		balcance_01 = (TextView)findViewById(R.id.balcance_01);
		close_date01 = (TextView)findViewById(R.id.close_date01);
		image_waiting = (MyImageView)findViewById(R.id.image_waiting);
		image_ad = (MyImageView)findViewById(R.id.image_ad);
		image_waiting.setScaleType(ImageView.ScaleType.FIT_XY);		
		select_waiting = (Button)findViewById(R.id.select_waiting);
		manager_upload = (Button)findViewById(R.id.manager_upload);
		manager_boss = (Button)findViewById(R.id.manager_join);
		select_call = (Button)findViewById(R.id.select_call);
		
		select_call.setOnClickListener(this);
		select_waiting.setOnClickListener(this);
		manager_upload.setOnClickListener(this);
		manager_boss.setOnClickListener(this);
		manager_ad.setOnClickListener(this);
	}
	
	private void getValue(){
		agent = JSON.parseObject(shareTool.getString("agent_info"), AgentInfo.class);
	}
	
	/**
	 * Maps images to server keys: waiting image to callimg, ad image to header_ico, call image to
	 * dial_ico; brand_ico and wap_ico carry jmwfile and webfile.
	 */
	private Map imgUploadParms(){
		Map params = new HashMap();
		params.put("username", shareTool.getString("gent_name"));
		params.put("password", NtsApplication.getInstance().agentPassword);
		params.put("callimg", waitingfile);
		params.put("brand_ico", jmwfile);
		params.put("wap_ico", webfile);
		params.put("header_ico", adfile);
		params.put("dial_ico", callfile);
		return params;
	}
	
	private Map managerLoginPars() {
		Map params = new HashMap();
		params.put("username",
				shareTool.getString("gent_name"));
		params.put("password",
				NtsApplication.getInstance().agentPassword);
		return params;
	}
	
	/**
	 * 管理员登录
	 */
	public void managerLogin() {
		// AgentInfo.class is passed so the callback can cast result.data to AgentInfo, while
		// errmsg holds the raw text that is cached as agent_info.
		NtsHttpRequest.getInstance().post(AppConfig.MANAGER_LOGIN_URL,
				managerLoginPars(), new HttpCallBackListener() {
					@Override
					public void onBack(HttpResult result) {
						if (result.errcode == 0) {
							// Clearing the flag makes the next onCreate read the just-cached
							// agent_info instead of logging in again, until another upload
							// succeeds.
							shareTool.setCache("upload_flag", false);
							shareTool.setCache("agent_info", result.errmsg);
							agent = (AgentInfo) result.data;
							imageLoaderManager.setViewImage(image_waiting,agent.callimg);
							imageLoaderManager.setViewImage(image_ad,agent.header_ico);
							imageLoaderManager.setViewImage(image_call,agent.dial_ico);
							balcance_01.setText(agent.balance);
							close_date01.setText(agent.close_moneytime);
						}
					}
				}, AgentInfo.class);
	}
	
	@Override
	/**
	 * 返回图片
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new buffer is created per result and only the branch taken writes to it, so each byte
		// array holds a single JPEG.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		switch (requestCode) {
		case TO_SELECT_PHOTO:// 选取照片
			if (resultCode == RESULT_OK) {
				image_waiting.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				// Orientation is read from the file before decoding, so the bitmap can be turned
				// upright before cropping.
				int degree = imageUtil.readPictureDegree(picPath);
				waitingbitmap = new ImageUtil().getimage(picPath);
				Bitmap rotated = imageUtil.rotaingImageView(degree, waitingbitmap);
				// The waiting image uses ImageUtil's own crop; the ad and call branches instead
				// crop inline to a fixed width-to-height ratio.
				Bitmap cropped = imageUtil.ImageCrop(rotated);
				image_waiting.setImageBitmap(cropped);
				// The image is compressed to JPEG at quality 90, and encodeLines turns the bytes
				// into Base64 text for the form parameter.
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				waitingBytes = baos.toByteArray();
				waitingfile = new String(Base64Coder.encodeLines(waitingBytes));
			}
			break;

		case 4:
			if (resultCode == RESULT_OK) {
				image_ad.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				adbitmap = imageUtil.getimage(picPath);
				Bitmap rotated = imageUtil.rotaingImageView(degree, adbitmap);
				Bitmap cropped = null;
				// Keeps the largest centred window whose width divided by height equals the
				// constant. For 1000x800, 1000/1.616... = 618.75 <= 800, so the crop is a
				// full-width strip 618 high starting at y=(int)90.625=90. For 2000x1000, the crop
				// is (int)1616.16=1616 wide starting at x=(int)383.84/2=191.
				if (rotated.getWidth() / 1.6161616161616161 <= rotated.getHeight()) {
					cropped = Bitmap.createBitmap(rotated, 0,
							(int) ((rotated.getHeight() - rotated.getWidth() / 1.6161616161616161) / 2),
							rotated.getWidth(), (int) (rotated.getWidth() / 1.6161616161616161));
				} else {
					cropped = Bitmap.createBitmap(rotated,
							(int) (rotated.getWidth() - rotated.getHeight() * 1.6161616161616161) / 2, 0,
							(int) (rotated.getHeight() * 1.6161616161616161), rotated.getHeight());
				}
				image_ad.setImageBitmap(cropped);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				adBytes = baos.toByteArray();
				adfile = new String(Base64Coder.encodeLines(adBytes));
			}
			break;

		case 5:// 电话
			if (resultCode == RESULT_OK) {
				image_call.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				callbitmap = new ImageUtil().getimage(picPath);
				Bitmap rotated = imageUtil.rotaingImageView(degree, callbitmap);
				Bitmap cropped = null;
				// Same centred fixed-ratio crop as the ad branch, applied to the call image.
				if (rotated.getWidth() / 1.6161616161616161 <= rotated.getHeight()) {
					cropped = Bitmap.createBitmap(rotated, 0,
							(int) ((rotated.getHeight() - rotated.getWidth() / 1.6161616161616161) / 2),
							rotated.getWidth(), (int) (rotated.getWidth() / 1.6161616161616161));
				} else {
					cropped = Bitmap.createBitmap(rotated,
							(int) (rotated.getWidth() - rotated.getHeight() * 1.6161616161616161) / 2, 0,
							(int) (rotated.getHeight() * 1.6161616161616161), rotated.getHeight());
				}
				image_call.setImageBitmap(cropped);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				callBytes = baos.toByteArray();
				callfile = new String(Base64Coder.encodeLines(callBytes));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_waiting:
			Intent selectIntent = new Intent(ManagerUpload.this,SelectPicActivity.class);
			// The request code chooses which branch of onActivityResult handles the returned
			// photo_path and which image view and string it fills.
			startActivityForResult(selectIntent, TO_SELECT_PHOTO);			
			break;

		case R.id.select_advice:
			Intent selectIntentAd = new Intent(ManagerUpload.this,SelectPicActivity.class);
			startActivityForResult(selectIntentAd, 4);
			break;

		case R.id.select_call:
			Intent selectIntentBt = new Intent(ManagerUpload.this,SelectPicActivity.class);
			startActivityForResult(selectIntentBt, 5);			
			break;

		case R.id.manager_upload:
			customProgress = new CustomProgress(ManagerUpload.this, "上传中...");
			// The upload callback dismisses the dialog; setCancelable lets the user close it
			// earlier without stopping the request.
			customProgress.setCancelable(true);
			customProgress.show();
			sailsManagerImgUpload();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_manageruload);
		imageUtil = new ImageUtil();
		imageLoaderManager = new ImageLoaderManager(this);
		shareTool = NtsApplication.getInstance().getSpUtil();
		find();
		// Both paths run inside this try, so a missing or unparsable cached agent_info leaves the
		// views unfilled and only prints a stack trace.
		try {
			// upload_flag is true only after a successful upload; in that case agent data is
			// fetched again by logging in rather than read from the cache.
			if(shareTool.getBoolean("upload_flag")){
				managerLogin();
			}else{
			getValue();
			imageLoaderManager.setViewImage(image_waiting,agent.callimg);
			imageLoaderManager.setViewImage(image_ad,agent.header_ico);
			imageLoaderManager.setViewImage(image_call,agent.dial_ico);
			balcance_01.setText(agent.balance);
			close_date01.setText(agent.close_moneytime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 店铺图片上传
	 */
	public void sailsManagerImgUpload() {
		// Sends every image string, including empty ones for images not chosen while this screen
		// was open.
		NtsHttpRequest.getInstance().post(AppConfig.SAILS_IMG_UPLOAD, imgUploadParms(), new HttpCallBackListener() {
			@Override
			public void onBack(HttpResult result) {
				customProgress.dismiss();
				if (result.errcode==0) {
					// The flag makes the next onCreate log in again, so the displayed images and
					// agent values come from the server.
					shareTool.setCache("upload_flag", true);
				}else {
					MyToast.showShort(ManagerUpload.this, result.errmsg);
					shareTool.setCache("upload_flag", false);
				}
			}
		}, null);
	}
}
