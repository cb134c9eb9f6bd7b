/*
 * GridView that measures tall enough to show every row. It lets a listener decide what happens to
 * touches on blank space outside any cell.
 */
package com.jm.jy.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 显示全部行的 GridView；触到没有格子的空白处时交给 OnTouchInvalidPositionListener 决定
 */
public class MyGridView extends GridView {
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure size holds 30 bits, so MAX_VALUE >> 2 is the largest allowed size. AT_MOST
		// with it lets the grid take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchInvalidPosListener != null
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			// The grid still processes the event before the listener's answer is returned.
			super.onTouchEvent(ev);
			// 返回 false 时事件交给父控件
			return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
		}
		return super.onTouchEvent(ev);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * @param action MotionEvent 的 action
		 * @return true 表示不再向下传递
		 */
		boolean onTouchInvalidPosition(int action);
	}
}
