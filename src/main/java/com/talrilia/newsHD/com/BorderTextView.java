/*
 * Draws the normal text first and then a light grey outline over it, on every draw.
 */
package com.talrilia.newsHD.com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a one-pixel grey border, the colour BorderLinearLayout uses.
 */
public class BorderTextView extends TextView {
	private Paint paint = new Paint();

	public BorderTextView(Context context) {
		super(context);
	}

	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(0xffd0d0d0);
		paint.setStyle(Paint.Style.STROKE);
		// The text may be scrolled; the border stays on the view's edges.
		canvas.drawRect(getScrollX(), getScrollY(), getScrollX() + getWidth() - 1, getScrollY() + getHeight() - 1, paint);
	}
}
