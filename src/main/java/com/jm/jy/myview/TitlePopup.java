/*
 * A focusable popup that lays out a row of action items and shows it to the left of an anchor,
 * vertically centred on it. addAction only stores items; show() rebuilds one TextView per stored
 * item each time, so items added between shows appear on the next one. A tap dismisses the popup,
 * then passes the item and its index to the listener if one is set.
 */
package com.jm.jy.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jm.jy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈的点赞/评论弹窗：横排各项，显示在锚点左边
 */
public class TitlePopup extends PopupWindow {
	private Context mContext;
	private LinearLayout mContainer;
	private List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.comment_popu, null);
		setContentView(mContainer);
	}

	public void addAction(ActionItem action) {
		mActionItems.add(action);
	}

	public ActionItem getAction(int position) {
		return mActionItems.get(position);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		mItemOnClickListener = onItemOnClickListener;
	}

	/** 显示在 anchor 左边，竖直居中 */
	public void show(View anchor) {
		populateActions();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Example: anchor at x=600, y=300 and 40 high, popup 200 wide and 60 high: it shows at
		// x=400 and y=300-(60-40)/2=290, so both middles sit at y=320.
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getWidth(),
				location[1] - (getHeight() - anchor.getHeight()) / 2);
	}

	/** 每项一个 TextView，点击后关闭弹窗并回调 */
	private void populateActions() {
		// Clearing first keeps repeated shows from stacking duplicate rows.
		mContainer.removeAllViews();
		for (int i = 0; i < mActionItems.size(); i++) {
			// Final copies let each click listener report the item and index of its own row.
			final int position = i;
			final ActionItem item = mActionItems.get(i);
			TextView textView = new TextView(mContext);
			textView.setText(item.mTitle);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (mItemOnClickListener != null) {
						mItemOnClickListener.onItemClick(item, position);
					}
				}
			});
			// Width 0 with weight 1 gives every item an equal share of the row.
			mContainer.addView(textView, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
