/*
 * Dialog in the MyDialog style that sets a title, inserts a caller-supplied view full-width in the
 * body, and wires the confirm and cancel buttons.
 */
package com.jm.jy.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jm.jy.R;

/**
 * 带标题的对话框：中间放调用者给的 View，确定交给调用者（由调用者关闭），取消关闭
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, String title, View content, View.OnClickListener confirmListener) {
		super(context, R.style.MyDialog);
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.my_dialog);
		((TextView) findViewById(R.id.title)).setText(title);
		((RelativeLayout) findViewById(R.id.relayout_addview)).addView(content,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		((Button) findViewById(R.id.btn_confir)).setOnClickListener(confirmListener);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
