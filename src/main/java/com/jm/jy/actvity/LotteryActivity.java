/*
 * Scratch-card lottery screen. onCreate reads the lottery id and tip text from the launching
 * Intent's extras, then initView sizes the prize area and at once shows a confirm dialog with that
 * tip. Confirming posts the cached username and the lottery id to the lottery endpoint. On success
 * the points from the response JSON become the text hidden under the scratch layer; otherwise the
 * server message is shown as a toast. The right-hand title button opens a coin exchange web page
 * whose URL is built from the stored username and application values.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.myview.ScratchTextView;
import com.jm.jy.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 抽奖
 * 
 */
public class LotteryActivity extends NtsBaseActivity implements View.OnClickListener{
	private ScratchTextView stvNumber;
	private Button btnCancle;
	private Resources resources;
	private RelativeLayout rlLotteryBg;
	private RelativeLayout rlLotteryContent;
	/**
	 * Set from the Intent in onCreate before initView runs, and sent as the lotteryid request
	 * parameter.
	 */
	String lotteryid = "";
	/**
	 * Text of the confirm dialog that initView opens; it holds the Intent value only because
	 * onCreate assigns it first.
	 */
	String lottery_tip = "";
	private RelativeLayout base_right;

	private void initView() {
			base_right = (RelativeLayout) findViewById(R.id.base_right);
			base_right.setVisibility(View.VISIBLE);
			base_right.setOnClickListener(this);
			stvNumber = (ScratchTextView) findViewById(R.id.rubbler);
			stvNumber.initScratchCard(Color.GRAY, 30, 1f);
			rlLotteryBg = (RelativeLayout) findViewById(R.id.rl_lottery_bg);
			rlLotteryContent = (RelativeLayout) findViewById(R.id.rl_lottery_content);
			rlLotteryBg.setBackgroundResource(R.drawable.lottery_background);

			
			// 为调整大小奖区面积，调整背景大小
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlLotteryContent.getLayoutParams();
			layoutParams.width = width;
			// Prize area spans the full screen width and two fifths of its height, using integer
			// division: a 1080x1920 display gives 1080 by 2*1920/5 = 768 pixels.
			layoutParams.height = 2 * height / 5;
			rlLotteryContent.setLayoutParams(layoutParams);
			
			rlLotteryContent.setBackgroundResource(R.drawable.lottery_area);
			
			// Drawing happens only when the user confirms. cancel does nothing, so the card keeps
			// its existing text and no request is sent.
			MyCustomDialog.showSelectDialog(LotteryActivity.this, lottery_tip,new MyCustomDialog.DialogClickListener() {
				@Override
				public void cancel() {
				}
				
				@Override
				public void confirm() {
					NtsHttpRequest.getInstance().post(AppConfig.LOTTERYONLINE, lotterOnlineParams(), new HttpCallBackListener() {
						@Override
						public void onBack(HttpResult result) {
							// When errcode is 0, errmsg carries a JSON object rather than a
							// message, and its point field is read as a string. A parse failure is
							// only printed, and the card text stays unchanged.
							if (result.errcode==0) {
								try {
									JSONObject object = new JSONObject(result.errmsg);
									String points = object.getString("point");
									stvNumber.setText("恭喜您抽中"+points+"金币");
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}else {
								MyToast.showShort(LotteryActivity.this, result.errmsg);
							}
						}
					}, null);
				}
			});
	}
	
	/**
	 * Username comes from the shared preference cache; lotteryid comes from the launching Intent.
	 */
	private Map<String, String> lotterOnlineParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", NtsApplication.getInstance().getSpUtil().getString("username"));
		params.put("lotteryid", lotteryid);
		return params;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.base_right:
			// URL path segments in order: the cached username, page 1, the usePostAgent value
			// after mac, and the packageid string resource after aid.
			String url= AppConfig.HOME_URL+"userwap/shop/index/u/"+NtsApplication.getInstance().getSpUtil().getString("username")+"/p/1/mac/"+NtsApplication.getInstance().usePostAgent()+"/aid/"+NtsApplication.getInstance().getString(R.string.packageid);
			Intent intent =new Intent();
			intent.setClass(this, AllWebViewActivity.class);
			intent.putExtra("url_title", "金币兑换");
			intent.putExtra("url_key", url);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		// Both extras must be read before initView, which uses the tip in the dialog and the id in
		// the request.
		lotteryid = getIntent().getExtras().getString("lottery_id");
		lottery_tip = getIntent().getExtras().getString("lottery_tip");
		SetMidTitle("在线抽奖");
		Back_Finsh();
		SetRightTitle("金币商城");
		initView();

	}



}
