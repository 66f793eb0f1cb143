/*
 * LinearLayout that, after its normal drawing, strokes light-grey lines on its left, right and
 * bottom edges and leaves the top open.
 */
package com.talrilia.newsHD.com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

public class BorderLinearLayout extends LinearLayout{
	private Paint paint = new Paint();
	public BorderLinearLayout(Context context){
		super(context);
	}
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// The colour is fully opaque, with alpha ff.
		paint.setColor(0xffd0d0d0);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(0, 0, 1, getHeight(), paint);
		canvas.drawLine(getWidth()-1, 0, getWidth(), getHeight(), paint);
		canvas.drawLine(0, getHeight()-1, getWidth(), getHeight(), paint);
	}
}
