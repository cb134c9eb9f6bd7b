/*
 * Plain ImageView subclass with only the two-argument constructor, which lets it be used from XML
 * layouts.
 */
package com.jm.jy.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 布局中使用的 ImageView
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
