/*
 * Settings screen for choosing one of four dialing modes. Tapping a row checks that row's checkbox
 * and clears the other three, so the checkboxes behave as a single-choice group. onCreate sets the
 * layout, title and back action, then init binds the rows and checkboxes. The chosen mode lives
 * only in the checkbox state and is not stored anywhere by this code.
 */
package com.jm.jy.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.jm.jy.R;
import com.jm.jy.base.NtsBaseActivity;

/**
 * 文件描述:智能拨号设置
 */
public class SmartDialActivity extends NtsBaseActivity implements View.OnClickListener {
	private RelativeLayout rlCallBack, rlChoice, rlDirect, rlSmartDial;
	private CheckBox cbCallBack, cbChoice, cbDirect, cbSmartDial;

	/**
	 * Click listeners go on the four row layouts. onClick tells them apart by view id.
	 */
	private void init() {

		rlCallBack = (RelativeLayout) findViewById(R.id.rl_smart_callback);
		rlChoice = (RelativeLayout) findViewById(R.id.rl_smart_choice);
		rlDirect = (RelativeLayout) findViewById(R.id.rl_smart_direct);
		rlSmartDial = (RelativeLayout) findViewById(R.id.rl_smart_dial);
		cbCallBack = (CheckBox) findViewById(R.id.cb_smart_callback);
		cbChoice = (CheckBox) findViewById(R.id.cb_smart_choice);
		cbDirect = (CheckBox) findViewById(R.id.cb_smart_direct);
		cbSmartDial = (CheckBox) findViewById(R.id.cb_smart_dial);
		
		rlCallBack.setOnClickListener(this);
		rlChoice.setOnClickListener(this);
		rlDirect.setOnClickListener(this);
		rlSmartDial.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case sets exactly one checkbox to true and the rest to false. A new mode needs its
		// own case, plus a false setting in every other case.
		switch (v.getId()) {
		case R.id.rl_smart_callback:
			cbCallBack.setChecked(true);
			cbChoice.setChecked(false);
			cbDirect.setChecked(false);
			cbSmartDial.setChecked(false);
			break;

		case R.id.rl_smart_choice:
			cbCallBack.setChecked(false);
			cbChoice.setChecked(true);
			cbDirect.setChecked(false);
			cbSmartDial.setChecked(false);
			
			break;
			
		case R.id.rl_smart_direct:
			cbCallBack.setChecked(false);
			cbChoice.setChecked(false);
			cbDirect.setChecked(true);
			cbSmartDial.setChecked(false);
			
			break;
			
		case R.id.rl_smart_dial:
			cbCallBack.setChecked(false);
			cbChoice.setChecked(false);
			cbDirect.setChecked(false);
			cbSmartDial.setChecked(true);
			
			break;
			
		default:
			break;
		

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smartdial);
		SetMidTitle("智能拨号设置");
		Back_Finsh();
		// init must run after setContentView, because findViewById only finds views in the
		// inflated layout.
		init();
	}
}
