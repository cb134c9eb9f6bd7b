/*
 * Draws an opaque cover bitmap over the view's own text and erases it along the finger's path.
 * initScratchCard must be called first: until then isInited is false, nothing is covered and
 * touches go to TextView. The cover is built at the current size, or in onSizeChanged once the
 * view has one. Touch events build a smoothed Path, scratch() clears that path out of the cover
 * with a CLEAR paint, and onDraw lays the cover over the text.
 */
package com.jm.jy.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 刮刮卡：文字上盖一层不透明的涂层，手指划过的地方被刮开
 */
public class ScratchTextView extends TextView {
	/**
	 * Guards onDraw, onSizeChanged and onTouchEvent; it is set true only at the end of
	 * initScratchCard, after the paint and path exist.
	 */
	private boolean isInited = false;
	private int coverColor;
	private float touchTolerance;
	/** 涂层 */
	private Bitmap mBitmap;
	private Canvas mCanvas;
	/** 擦除用的画笔 */
	private Paint mPaint;
	private Path mPath;
	/**
	 * The last point added to the path; a move smaller than touchTolerance on both axes adds no
	 * segment.
	 */
	private float mX, mY;

	public ScratchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param coverColor 涂层颜色
	 * @param strokeWidth 刮开的笔宽(px)
	 * @param touchTolerance 手指移动多少(px)才记一笔
	 */
	public void initScratchCard(int coverColor, int strokeWidth, float touchTolerance) {
		this.coverColor = coverColor;
		this.touchTolerance = touchTolerance;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// CLEAR turns every pixel the stroke covers fully transparent in the cover, so the text
		// below shows through.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(strokeWidth);
		mPath = new Path();
		isInited = true;
		// Before layout the size is 0 and createCover returns at once; onSizeChanged builds the
		// cover later.
		createCover(getWidth(), getHeight());
		invalidate();
	}

	/** 按控件大小建涂层；大小为 0 时等 onSizeChanged */
	private void createCover(int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		// A new bitmap on each size change replaces the old cover, so any area already scratched
		// is covered again.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(coverColor);
	}

	/** 把手指轨迹从涂层上擦掉 */
	private void scratch() {
		// mCanvas stays null until a cover exists, so a scratch before then only redraws.
		if (mCanvas != null) {
			mCanvas.drawPath(mPath, mPaint);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (isInited) {
			createCover(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInited && mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isInited) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example with tolerance 4: a move from (10,10) to (12,13) adds nothing and keeps
			// (10,10) as the anchor; a move to (15,10) adds a curve ending at (12.5,10).
			if (Math.abs(x - mX) >= touchTolerance || Math.abs(y - mY) >= touchTolerance) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
			scratch();
			break;
		case MotionEvent.ACTION_UP:
			// Ends with a straight line to the last accepted point, since each quadTo stops at a
			// midpoint.
			mPath.lineTo(mX, mY);
			scratch();
			break;
		default:
			break;
		}
		// Returning true for every action keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}
}
