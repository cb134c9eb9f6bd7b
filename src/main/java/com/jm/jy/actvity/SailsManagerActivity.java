/*
 * Shows the merchant-management grid and opens a web page for each tapped cell. On creation it
 * builds one signed URL per entry of the type array. Each URL carries the stored agent name, the
 * agent password, the type, and a lowercase MD5 sign of "name,password,main_manager_key,type". Two
 * image buttons open the AirPay and upload screens.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.packagelib.shareprefrence.SharePreferceTool;
import com.android.packagelib.utils.MD5Util;
import com.jm.jy.R;
import com.jm.jy.adapter.SailsAdapter;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.utils.AppConfig;

/**
 * 商家管理主界面，用来显示九宫格的界面
 */
public class SailsManagerActivity extends NtsBaseActivity implements
		View.OnClickListener {
	private static String SAILS_HOME_URL = AppConfig.HOME_URL
			+ "/sync/mzagentgoto";
	private GridView myGirdView;
	private SailsAdapter sailsAdapter;
	private ImageView imgUpload;
	private ImageView airPay;
	private SharePreferceTool shareTool;
	/**
	 * The order of these types decides which URL each grid position opens, because girdUrl is
	 * built in the same order.
	 */
	private String[] type = { "users", "edit", "sendmsg", "bill", "querycard",
			"cardlist", "cardpay", "addagent", "agentlist", "transfercard",
			"transfercardlog", "chanagepwd" };
	private String[] girdUrl;

	private void init() {
		getJumpUrl(type);
		myGirdView = (GridView) findViewById(R.id.sails_manager_gird);
		sailsAdapter = new SailsAdapter(this, myGirdView);
		myGirdView.setAdapter(sailsAdapter);
		airPay = (ImageView) findViewById(R.id.img_first_top);
		airPay.setOnClickListener(this);
		imgUpload = (ImageView) findViewById(R.id.sails_img_upload);
		imgUpload.setOnClickListener(this);
		myGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				String tempTitle = ((TextView) view
						.findViewById(R.id.tv_sails_manager)).getText()
						.toString();
				intent.putExtra("url_title", tempTitle);
				// The grid position is used directly as the index into girdUrl, so the grid's item
				// order must follow the type array.
				intent.putExtra("url_key", girdUrl[position]);
				intent.setClass(SailsManagerActivity.this,
						AllWebViewActivity.class);
				startActivity(intent);
			}
		});
	}

	// 拼接参考地址小图标地址
	public void getJumpUrl(String[] types) {
		String url;
		// 获取登录的用户名
		url = SAILS_HOME_URL + "/username/"
				+ shareTool.getString("gent_name")
				+ "/password/"
				+ NtsApplication.getInstance().agentPassword + "/type/";
		girdUrl = new String[types.length];
		// 拼接参数
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < types.length; i++) {
			// 拼接的参数
			String comp = builder.append(
					shareTool
							.getString("gent_name")
							.concat(",")
							.concat(NtsApplication.getInstance()
									.agentPassword)
							.concat(",")
							.concat(NtsApplication.getInstance().getString(
									R.string.main_manager_key)).concat(",")
							.concat(types[i])).toString();

			// 生成sign签名
			String lowerMD5 = MD5Util.MD5(comp).toLowerCase();
			// Each URL ends with /type/<type>/sign/<md5>, appended to the common username/password
			// prefix.
			girdUrl[i] = url + types[i] + "/sign/" + lowerMD5;
			// 清空builder
			builder.setLength(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_first_top:
			openActivity(AirPayActivity.class);
			break;
		case R.id.sails_img_upload:
			openActivity(ManagerUpload.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sails);
		Back_Finsh();
		SetMidTitle("商家管理");
		// The preference tool must be set before init(), because getJumpUrl reads "gent_name" from
		// it.
		shareTool = NtsApplication.getInstance().getSpUtil();
		init();
	}
}
