/*
 * Marquee TextView. init measures the scroll span and the text width, startScroll switches
 * scrolling on, and onDraw then paints the text at a moving x and schedules the next frame every
 * 20 ms. Until startScroll is called it draws as a normal TextView.
 */
package com.android.packagelib.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 公告：文字从右向左循环滚动
 */
public class MyText extends TextView {
    private static final float STEP = 2f;
    private float viewWidth;
    private float textWidth;
    private float offset;
    private boolean scrolling;

    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 记下滚动跨度（控件宽度，未测量时用屏幕宽度）和文字宽度，从右边重新开始 */
    public void init(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        viewWidth = getWidth() > 0 ? getWidth() : dm.widthPixels;
        textWidth = getPaint().measureText(getText().toString());
        offset = 0;
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scrolling) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Baseline that centres the glyph box vertically: ascent is negative, so y is half the
        // height minus half of (ascent + descent).
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(getText().toString(), viewWidth - offset, y, paint);
        offset += STEP;
        // Wraps once the text has fully left the left edge: with a span of 1080 and text 300 wide,
        // x runs from 1080 down to -300 in 2px steps, then restarts.
        if (offset > viewWidth + textWidth) {
            offset = 0;
        }
        // Each frame schedules the next, so the scroll continues only while the view keeps being
        // drawn.
        postInvalidateDelayed(20);
    }
}
