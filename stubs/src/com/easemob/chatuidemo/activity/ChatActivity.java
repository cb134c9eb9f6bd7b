// Stand-in for com.easemob.chatuidemo.activity.ChatActivity (Easemob IM chat screen); shows only the chat partner.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jm.jy.R;

/**
 * 聊天界面：显示聊天对象 (extra "userId")
 */
public class ChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("userId"));
	}
}
