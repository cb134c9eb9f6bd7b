/*
 * Activity base class that installs a title-bar layout in onCreate and gives subclasses helpers to
 * wire the back button, set the middle title and set the right-side text. Each helper finds its
 * view by id in the current content view, so it must run after setContentView with a layout
 * holding those ids.
 */
package com.jm.jy.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseActivity;
import com.jm.jy.R;

/**
 * 带标题栏的Activity基类
 */
public class NtsBaseActivity extends MyBaseActivity {

	private RelativeLayout back_finsh;
	private TextView textView_middle_title;
	private TextView right_title;
	private RelativeLayout right_text;

	/**
	 * 点击返回按钮，关闭当前Activity
	 */
	protected void Back_Finsh() {
		back_finsh = findViewById(R.id.base_backfinsh);
		back_finsh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置标题栏中间的文字
	 */
	protected void SetMidTitle(String title) {
		textView_middle_title = findViewById(R.id.base_title);
		textView_middle_title.setText(title);
	}

	/**
	 * 为右侧标题栏设置文本
	 */
	protected void SetRightTitle(String title) {
		// The right title view is cached after the first lookup, while the middle title and back
		// button are looked up again on every call.
		if (right_title == null) {
			right_title = findViewById(R.id.right_title);
		}
		right_title.setText(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nts_basetitle);
	}

}
