/*
 * Holds a popup menu entry's text and icon. The icon is resolved from its resource id once, at
 * construction, while the text can change later.
 */
package com.jm.jy.myview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * TitlePopup 中的一项：文字和左边的图标
 */
public class ActionItem {
	CharSequence mTitle;
	Drawable mDrawable;

	public ActionItem(Context context, String title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}

	/** 改文字，下次 show 时显示 */
	public void setItemTv(String title) {
		this.mTitle = title;
	}
}
