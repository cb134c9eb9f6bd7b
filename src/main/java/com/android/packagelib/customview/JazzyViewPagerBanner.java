/*
 * Banner that adds a cube-like page transform to the inherited pager.
 */
package com.android.packagelib.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 与 MyViewPagerBanners 相同的轮播图，翻页时带立方体翻转效果
 */
public class JazzyViewPagerBanner extends MyViewPagerBanners {

    public JazzyViewPagerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pivot on the edge shared with the neighbouring page: the right edge for pages
                // leaving to the left, the left edge otherwise.
                page.setPivotX(position < 0 ? page.getWidth() : 0);
                page.setPivotY(page.getHeight() / 2f);
                // Position is clamped to [-1, 1], so rotation spans -90 to 90 degrees; a page at
                // 0.5 is turned 45 degrees.
                page.setRotationY(Math.max(-1f, Math.min(1f, position)) * 90f);
            }
        });
    }
}
