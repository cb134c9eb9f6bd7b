/*
 * Reads the screen width and converts dp to px, both from the resources' display metrics.
 */
package com.jm.jy.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class SysUtils {

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** dp 转 px */
	public static int Dp2Px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dp * density + 0.5f);
	}
}
