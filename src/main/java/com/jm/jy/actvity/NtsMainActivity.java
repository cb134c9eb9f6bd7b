/*
 * Main screen with three bottom tabs that host the home, dial and message fragments in one
 * container, plus a left drawer listing three feature screens. Each fragment is created on first
 * selection and afterwards only hidden or shown, so its state survives tab switches. The home and
 * dial fragments reach back through openDrawer and disLabel to toggle the drawer and the tab bar.
 */
package com.jm.jy.actvity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jm.jy.R;
import com.jm.jy.adapter.MyLeftDrawerAdapter;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.bean.FoundBean;
import com.jm.jy.fragment.CallFragMent;
import com.jm.jy.fragment.MainFragMent;
import com.jm.jy.fragment.MessageFragMent;

/**
 * 主界面：底部标签切换首页、拨号、消息，左侧抽屉列出发现的功能
 */
public class NtsMainActivity extends Activity implements
		MainFragMent.IsOpenOrCloseDraw, CallFragMent.DisLabelListener,
		View.OnClickListener {

	private LinearLayout ly_main_tab_bottom;
	private LinearLayout id_tab_bottom_main;
	private LinearLayout id_tab_bottom_call;
	private LinearLayout id_tab_bottom_message;
	private ImageView btn_tab_bottom_main;
	private ImageView btn_tab_bottom_call;
	private ImageView btn_tab_bottom_message;
	private LinearLayout left_drawer;
	private ListView left_listview;
	private MyLeftDrawerAdapter<FoundBean.data> drawerAdapter;

	/**
	 * Each stays null until its tab is first selected. setSelect and hideFragments both treat null
	 * as not yet added.
	 */
	private MainFragMent mainFragMent;
	private CallFragMent callFragMent;
	private MessageFragMent messageFragMent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__nts_main);
		// 首页和拨号页的轮播图按屏幕宽度计算大小，拨号键盘留出底部标签栏的高度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Written on every onCreate, so the stored width matches the current orientation after the
		// activity is recreated.
		NtsApplication.getInstance().getSpUtil().setCache("phoneWidth", dm.widthPixels);
		NtsApplication.getInstance().getSpUtil().setCache("bottom_height",
				getResources().getDimensionPixelSize(R.dimen.bottom_tab_dp));
		initView();
		initDrawer();
		// Selecting tab 0 here adds the home fragment, so the container is never empty after
		// start.
		setSelect(0);
	}

	private void initView() {
		ly_main_tab_bottom = (LinearLayout) findViewById(R.id.ly_main_tab_bottom);
		id_tab_bottom_main = (LinearLayout) findViewById(R.id.id_tab_bottom_main);
		id_tab_bottom_call = (LinearLayout) findViewById(R.id.id_tab_bottom_call);
		id_tab_bottom_message = (LinearLayout) findViewById(R.id.id_tab_bottom_message);
		btn_tab_bottom_main = (ImageView) findViewById(R.id.btn_tab_bottom_main);
		btn_tab_bottom_call = (ImageView) findViewById(R.id.btn_tab_bottom_call);
		btn_tab_bottom_message = (ImageView) findViewById(R.id.btn_tab_bottom_message);
		id_tab_bottom_main.setOnClickListener(this);
		id_tab_bottom_call.setOnClickListener(this);
		id_tab_bottom_message.setOnClickListener(this);
	}

	/**
	 * 抽屉：朋友圈、礼物排行、更多设置
	 */
	private void initDrawer() {
		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
		left_listview = (ListView) findViewById(R.id.left_listview);
		FoundBean foundBean = new FoundBean();
		String[] texts = { "朋友圈", "礼物排行", "更多设置" };
		int[] icons = { R.drawable.drawlayout_frienddynamic,
				R.drawable.drawlayout_friednranking, R.drawable.drawlayout_settings };
		for (int i = 0; i < texts.length; i++) {
			// data is an inner class of FoundBean, so each row is created through the foundBean
			// instance.
			FoundBean.data data = foundBean.new data();
			data.text = texts[i];
			data.drawer_icon = icons[i];
			// Rows are appended in array order. texts and icons must stay the same length and
			// aligned with the onItemClick cases.
			foundBean.datas.add(data);
		}
		drawerAdapter = new MyLeftDrawerAdapter<FoundBean.data>(this);
		drawerAdapter.setList(foundBean.datas);
		left_listview.setAdapter(drawerAdapter);
		left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The drawer closes before the new screen starts, so it is already hidden when the
				// user comes back.
				openDrawer(false);
				switch (position) {
				case 0:
					startActivity(new Intent(NtsMainActivity.this, FriendDynamicActivity.class));
					break;
				case 1:
					startActivity(new Intent(NtsMainActivity.this, FriendRankingActivity.class));
					break;
				case 2:
					startActivity(new Intent(NtsMainActivity.this, MoreSetttingsActivity.class));
					break;
				default:
					break;
				}
			}
		});
		// 点抽屉外的阴影部分关闭抽屉
		left_drawer.setOnClickListener(this);
	}

	/**
	 * Shows tab i (0 home, 1 dial, 2 message) in one transaction. It hides every added fragment
	 * and resets all three icons to inactive, then adds or shows the chosen fragment and marks its
	 * icon active. Example: from home, setSelect(1) hides home and adds the dial fragment the
	 * first time, and only shows it afterwards. An index outside 0-2 hides every fragment and
	 * leaves all icons inactive.
	 */
	private void setSelect(int i) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideFragments(transaction);
		btn_tab_bottom_main.setImageResource(R.drawable.tab_home);
		btn_tab_bottom_call.setImageResource(R.drawable.tab_call);
		btn_tab_bottom_message.setImageResource(R.drawable.tab_message);
		switch (i) {
		case 0:
			if (mainFragMent == null) {
				mainFragMent = new MainFragMent();
				// The first visit adds the fragment; later visits use show, because adding the
				// same instance twice throws.
				transaction.add(R.id.id_content, mainFragMent);
			} else {
				transaction.show(mainFragMent);
			}
			btn_tab_bottom_main.setImageResource(R.drawable.tab_home_active);
			break;
		case 1:
			if (callFragMent == null) {
				callFragMent = new CallFragMent();
				transaction.add(R.id.id_content, callFragMent);
			} else {
				transaction.show(callFragMent);
			}
			btn_tab_bottom_call.setImageResource(R.drawable.tab_call_active);
			break;
		case 2:
			if (messageFragMent == null) {
				messageFragMent = new MessageFragMent();
				transaction.add(R.id.id_content, messageFragMent);
			} else {
				transaction.show(messageFragMent);
			}
			btn_tab_bottom_message.setImageResource(R.drawable.tab_message_active);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mainFragMent != null) {
			transaction.hide(mainFragMent);
		}
		if (callFragMent != null) {
			transaction.hide(callFragMent);
		}
		if (messageFragMent != null) {
			transaction.hide(messageFragMent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_tab_bottom_main:
			setSelect(0);
			break;
		case R.id.id_tab_bottom_call:
			// 已在拨号页时再点：收起/展开拨号键盘，收起时显示通话记录
			if (callFragMent != null && !callFragMent.isHidden()) {
				// Reached only when the dial tab is already visible, since hideFragments leaves it
				// hidden whenever another tab is selected.
				callFragMent.showNumber();
			} else {
				setSelect(1);
			}
			break;
		case R.id.id_tab_bottom_message:
			setSelect(2);
			break;
		case R.id.left_drawer:
			openDrawer(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 首页"发现"打开抽屉(true)，false 关闭
	 */
	@Override
	public void openDrawer(boolean flag) {
		// Visibility is the drawer's only state; onBackPressed reads it to decide whether Back
		// closes the drawer.
		left_drawer.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * 拨号页输入号码时隐藏底部标签栏(true)，清空后显示(false)
	 */
	@Override
	public void disLabel(boolean hide) {
		// GONE also frees the tab bar's space for the dial content.
		ly_main_tab_bottom.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first; only a second Back leaves the activity.
		if (left_drawer.getVisibility() == View.VISIBLE) {
			openDrawer(false);
		} else {
			super.onBackPressed();
		}
	}
}
