/*
 * Shows a contact card for the phone number and name passed in through the launching Intent, and
 * lets the user call it, open a chat or report it. onCreate reads the extras with getData before
 * initView, because initView uses them to look the number up in the application's phone-to-record
 * map. Whether a record is found decides the layout: with a record, the detail list, friend
 * buttons and the report title button are shown, and without one only the call row is shown. Calls
 * go through callPhone, which uses the stored area code and the length of the number to choose a
 * path.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.jm.jy.R;
import com.jm.jy.adapter.CardInfoAdapter;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.myview.MyListView;
import com.jm.jy.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardInfoActivity extends NtsBaseActivity implements View.OnClickListener {

	private RelativeLayout base_right;
	/**
	 * The gift button opens the same chat screen as the message button, with the same user id.
	 */
	private ImageButton bt_call, bt_message, bt_gift;// 打电话,发消息,送礼物
	private NtsApplication ntsApplication;
	private TextView tv_number, tv_name;//电话号码，名称
	private LinearLayout lin_call, ll_friend;
	private MyListView listView;
	private CardInfoAdapter cardInfoAdapter;
	private String number = "", name = "";
	String numberphone = "";
	/**
	 * Row labels for the detail list, in the same order as icons and as the values initView adds
	 * to strings.
	 */
	private String[] title = { "手机", "生日", "星座", "签名" };
	private int[] icons = { R.drawable.card_details_phone,
			R.drawable.card_details_birthday,
			R.drawable.card_details_taurus, R.drawable.card_details_signature };
	/**
	 * Filled once in initView: the number, then birthday, constellation and sign.
	 */
	private List<String> strings = new ArrayList<String>();


	/**
	 * On confirm, opens the settings screen and closes this card. Cancel does nothing.
	 */
	private void ShowDialog() {
		MyCustomDialog.showSelectDialog(this, "你还未设置区号，是否进入设置界面设置区号？",
				new MyCustomDialog.DialogClickListener() {

					@Override
					public void confirm() {
						startActivity(new Intent(CardInfoActivity.this,
								MoreSetttingsActivity.class));
						finish();
					}

					@Override
					public void cancel() {

					}
				});
	}

	/**
	 * length is the length of phone. With no stored area code, a 7- or 8-digit number asks the
	 * user to set one. With an area code, the code is put before a 7- or 8-digit number (area code
	 * "0571" and "1234567" give "05711234567"). Numbers of 11 or 12 digits go through unchanged.
	 * Any other length, such as 0 or 9, only shows a notice.
	 */
	private void callPhone(int length, String phone) {
		numberphone = phone;
		String area_code = ntsApplication.getSpUtil().getString(
				"area_code");
		if (area_code.equals("") && (length == 8 || length == 7)) {
			ShowDialog();
		} else if ((!area_code.equals("") && (length == 8 || length == 7))
				|| length == 12 || length == 11) {
			if (length == 8 || length == 7) {
				numberphone = area_code + phone;
			}
			Intent intent = new Intent(CardInfoActivity.this,
					CallBackActivity.class);
			Bundle bundle = new Bundle();
			// CallBackActivity reads the number to dial from the "callnumber" extra.
			bundle.putString("callnumber", numberphone);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			MyCustomDialog.showRadioDialog(CardInfoActivity.this,
					"打固话，请加区号；打短号，请用本机打",
					new MyCustomDialog.DialogClickListener() {

						@Override
						public void confirm() {
						}

						@Override
						public void cancel() {

						}
					});
		}
	}

	private void getData() {
		// If the extras are missing, the exception is caught and number and name stay "".
		try {
			number = getIntent().getExtras().getString("phone_number");
			name = getIntent().getExtras().getString("phone_name");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		base_right = (RelativeLayout) findViewById(R.id.base_right);
		base_right.setOnClickListener(this);
		ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
		bt_call = (ImageButton) findViewById(R.id.bt_call);
		bt_message = (ImageButton) findViewById(R.id.bt_message);
		bt_gift = (ImageButton) findViewById(R.id.bt_gift);
		lin_call = (LinearLayout) findViewById(R.id.lin_call);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_name = (TextView) findViewById(R.id.tv_name);
		listView = (MyListView) findViewById(R.id.listview);
		lin_call.setOnClickListener(this);
		bt_call.setOnClickListener(this);
		bt_message.setOnClickListener(this);
		bt_gift.setOnClickListener(this);
		tv_number.setText(number);
		tv_name.setText(name);
		// The record is looked up by the exact phone string, so the same number in a different
		// format finds no record.
		if (ntsApplication.getPhone_hximinfo().get(number) != null) {
			// 有记录
			listView.setVisibility(View.VISIBLE);
			ll_friend.setVisibility(View.VISIBLE);
			base_right.setVisibility(View.VISIBLE);
			strings.add(number);
			strings.add(ntsApplication.getPhone_hximinfo().get(number).birthday);
			strings.add(ntsApplication.getPhone_hximinfo().get(number).constellation);
			strings.add(ntsApplication.getPhone_hximinfo().get(number).sign);
			cardInfoAdapter = new CardInfoAdapter(CardInfoActivity.this, title,
					icons, strings);
			listView.setAdapter(cardInfoAdapter);
		} else {
			// 无记录
			lin_call.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only reached from the report button, which initView makes visible only when a record exists
	 * for number, so the imid lookup has a record to read. causue is the report reason the user
	 * picked from the list dialog.
	 */
	private Map<String, String> reportParams(String causue) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", NtsApplication.getInstance().getSpUtil().getString("username"));
		map.put("zoneid", "");
		map.put("type", "1");
		map.put("against_userid", NtsApplication.getInstance().getPhone_hximinfo().get(number).imid);
		map.put("cause", causue);
		return map;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardinfo);
		// Must be set before initView, which reads the record map through this field.
		ntsApplication = NtsApplication.getInstance();
		SetMidTitle("名片详情");
		SetRightTitle("举报");
		Back_Finsh();
		getData();
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_call:
			// 打电话
			callPhone(number.length(), number);
			break;
		case R.id.bt_call:
			// 打电话
			callPhone(number.length(), number);
			break;
		case R.id.bt_message:
			// 发消息
			startActivity(new Intent(CardInfoActivity.this, ChatActivity.class)
					.putExtra("userId", ntsApplication.getPhone_hximinfo().get(number).hx_id));
			break;
		case R.id.bt_gift:
			// 礼物
			startActivity(new Intent(CardInfoActivity.this, ChatActivity.class)
					.putExtra("userId", ntsApplication.getPhone_hximinfo().get(number).hx_id));
			break;
		case R.id.base_right:
			MyCustomDialog.showListDialog(this, "举报", new String[]{"钓鱼/欺诈", "恶意骚扰", "盗用他人资料", "暴力色情"}, new MyCustomDialog.DialogItemClickListener() {
				@Override
				public void confirm(String causue) {
					// Posts the report, then shows a success toast when errcode is 0 and the
					// server's errmsg otherwise.
					NtsHttpRequest.getInstance().post(AppConfig.REPORTCAUSERIE, reportParams(causue), new HttpCallBackListener() {
						@Override
						public void onBack(HttpResult result) {
							if (result.errcode == 0) {
								MyToast.showShort(CardInfoActivity.this, "举报成功");
							} else {
								MyToast.showShort(CardInfoActivity.this, result.errmsg);
							}
						}
					}, null);
				}
			});
			break;

		default:
			break;
		}
	}

}
