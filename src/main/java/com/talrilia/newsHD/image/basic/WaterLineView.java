/*
 * Draws a chart's background grid inside centerRect, with time labels under it in bottomRect. The
 * owner supplies the rectangles with setDrawRect and picks a layout with setDrawType. onDraw then
 * fills the background and branches to the RT_DEFAULT grid, which mixes solid and dotted lines and
 * adds labels from tradeTimes, or the KL_DEFAULT grid, which is all solid with no labels. Both
 * grids split the usable height into a top panel of four sixths and a bottom panel of two sixths,
 * and each step reconfigures the shared paint before using it.
 */
package com.talrilia.newsHD.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.image.basic.ImageUtil.DrawType;

/**
 * 水平线
 * 
 * 
 */
public class WaterLineView extends View {

	/**
	 * Set together by setDrawRect. centerRect bounds the grid and bottomRect.top anchors the time
	 * labels, so bottomRect must be set whenever RT_DEFAULT draws with a non-null tradeTimes.
	 */
	private Rect rightRect, leftRect, centerRect, bottomRect;
	/**
	 * -1 matches neither DrawType case, so before setDrawType is called, or after resetDrawState,
	 * onDraw only fills the background.
	 */
	private int drawType = -1;
	private int bgColor = Color.WHITE;
	private int borderColor = -7895161;
	private int horizontalLineColor = -13552316;
	private int verticalLineColor = -13552316;
	private int tradeTimeColor = -13290187;
	/**
	 * The first and last entries label the grid's left and right edges, and each inner entry
	 * labels a vertical divider, so the grid has length-1 columns.
	 */
	private String[] tradeTimes = {"9:30","10:30","13:00","14:00","15:00"};
	private int textSize = Utility.imageFontSize;
	StringBuffer sb = new StringBuffer();

	protected Paint paint = new Paint();

	public WaterLineView(Context context) {
		super(context);
	}

	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawWaterLine(canvas);
	}

	private void drawWaterLine(Canvas canvas) {
		// Without these rectangles there is nothing to size against, so not even the background is
		// drawn.
		if (rightRect == null || centerRect == null) {
			return;
		}

		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(bgColor);

		canvas.drawRect(centerRect, paint); // 绘制背景
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);

		switch (drawType) {
			case DrawType.RT_DEFAULT:// 分时水平线
				drawRTWaterLine(canvas);
				break;
			case DrawType.KL_DEFAULT:// K线水平线
				drawKLWaterLine(canvas);
				break;
			default:
				break;
		}

		this.buildDrawingCache();
	}

	private void drawRTWaterLine(Canvas canvas) {
		// 绘制背景
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);

		// Height left after reserving one text line. The top panel takes 4/6 of it and the bottom
		// panel 2/6, anchored to centerRect.bottom. For example, a 660-tall centerRect with a
		// 60-pixel line gives height 600, so the panels are 400 and 200.
		int height = centerRect.height() - ImageUtil.getLineHeight(paint);

		canvas.drawRect(centerRect.left, centerRect.top - 1,
		centerRect.right + 1, centerRect.top + (height * 4 / 6)
				, paint);
		canvas.drawRect(centerRect.left, centerRect.bottom - (height * 2 / 6),
		centerRect.right + 1, centerRect.bottom + 1, paint);
		paint.setStyle(Paint.Style.FILL);
		int ii = 1;
		// Lines sit at ii*height/6 from the top. With height 600 they fall at 100, 200, 300 and
		// 400; 200 and 400 are solid, 100 and 300 are dotted, and 400 coincides with the top
		// panel's lower border.
		for (; ii <= 4; ii++) {
			if (ii % 2 == 0) {
				//画实线
				canvas.drawLine(centerRect.left,centerRect.top + ((ii * height) / 6),
						centerRect.right, centerRect.top + ((ii * height) / 6),paint);
			}else {
				//画虚线
				drawDottedLine(centerRect.left, centerRect.top + ((ii * height) / 6),
						centerRect.right, centerRect.top + ((ii * height) / 6), canvas);
			}
		}
		
		// Dotted lines in the bottom panel are spaced (height/6)*2/3 up from the bottom. With
		// height 600 that spacing is 66, so the lines land at bottom-66 and bottom-132.
		for (ii = 1; ii <= 2; ii++) {
			//画虚线
			drawDottedLine(centerRect.left, centerRect.bottom
			-  ((((height / 6)) * 2) / 3) * ii, centerRect.right, centerRect.bottom - (((((height / 6)) * 2) / 3) * ii),	canvas);
		}
		// A null tradeTimes draws no vertical dividers or labels. An empty array fails at
		// tradeTimes[0]. A single entry skips the loop and draws that label at both ends.
		if(tradeTimes!=null){
			// Column count. The default five times give 4, so dividers sit at 1/4, 2/4 and 3/4 of
			// the width, with the middle one solid and the outer two dotted.
			int indexNums=tradeTimes.length-1;  //tradeTimes 显示的时间个数
			for (int index = 1; index < indexNums; index++) {
				if(index%2==0){
					//画实线
				canvas.drawLine(centerRect.left+(centerRect.width() * index) / indexNums,
						centerRect.top, centerRect.left+(centerRect.width() * index) / indexNums,
						centerRect.top + ((height * 4) / 6), paint);
				canvas.drawLine(centerRect.left+(centerRect.width() * index) / indexNums,
						centerRect.bottom - ((height * 2) / 6),centerRect.left+ (centerRect.width() * index) / indexNums,
						centerRect.bottom, paint);
				}else {
				//画虚线
				drawDottedLine(centerRect.left+(centerRect.width() * index) / indexNums,
						centerRect.top, centerRect.left+(centerRect.width() * index) / indexNums,
						centerRect.top + ((height * 4) / 6),canvas);
				drawDottedLine(centerRect.left+(centerRect.width() * index) / indexNums,
						centerRect.bottom - ((height * 2) / 6),centerRect.left+ (centerRect.width() * index) / indexNums,
						centerRect.bottom,canvas);
			  }
				
				// Even-index labels are always drawn. Odd-index labels are drawn only when
				// centerRect is at least as wide as all trade times measured side by side.
				if(index%2==0||centerRect.width()>=this.getMinImageWeight()){  //以一般索引为主,宽度足够情况下，两个索引都绘制
					paint.setColor(this.tradeTimeColor);
					paint.setAntiAlias(true);
					paint.setTextSize(textSize);
					String time = tradeTimes[index];
					// Centred on its divider by shifting left by half the text width.
					ImageUtil.drawText(time, centerRect.left + (centerRect.width() * index) / indexNums
					-paint.measureText(time)/2, bottomRect.top + ImageUtil.getFontHeight(paint.getFontMetrics()), paint, canvas);
				}
			}
			//两个边界的索引
			paint.setColor(tradeTimeColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			//第一个时间索引显示在控件左面，最后一个时间索引显示在控件右面
			String  timeStart = tradeTimes[0];
			String  timeEnd =tradeTimes[tradeTimes.length-1];
			// The edge labels are aligned inward: the first starts at the left edge and the last
			// ends at the right edge, so both stay within centerRect's horizontal span.
			ImageUtil.drawText(timeStart, centerRect.left , bottomRect.top + ImageUtil.getFontHeight(paint.getFontMetrics()), paint, canvas);
			 ImageUtil.drawText(timeEnd,  centerRect.right-paint.measureText(timeEnd), bottomRect.top + ImageUtil.getFontHeight(paint.getFontMetrics()), paint, canvas);
		}
	
	}

	/**
	 * 将 HHMM 形式的时间转换为 HH:MM 字符串
	 * @param time 
	 * @return
	 */
	private String tradeTime2Str(int time){
		// Example: 930 gives hour 9 and minute 30, padded to "09:30"; 1305 gives "13:05".
		StringBuffer sbf=new StringBuffer();
		
		/*获得时及分*/
		int nn=time/100;
		if(nn<10)sbf.append('0');
		sbf.append(nn);
		sbf.append(':');
		nn=time%100;
		if(nn<10) sbf.append("0");
		sbf.append(nn);
		
		return sbf.toString();
	}
	private void drawKLWaterLine(Canvas canvas) {
		// 绘制背景
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		
		// Same panel split as RT_DEFAULT, but the borders sit exactly on centerRect without the
		// one-pixel widening, and every inner line is solid in horizontalLineColor with
		// antialiasing off.
		int height = centerRect.height() - ImageUtil.getLineHeight(paint);
		canvas.drawRect(centerRect.left, centerRect.top, centerRect.right,
				centerRect.top + (height * 4 / 6), paint);
		canvas.drawRect(centerRect.left, centerRect.bottom - (height * 2 / 6),
				centerRect.right, centerRect.bottom, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(horizontalLineColor);
		int ii = 1;
		for (; ii <= 4; ii++) {
			canvas.drawLine(centerRect.left,
					centerRect.top + ((ii * height) / 6), centerRect.right,
					centerRect.top + ((ii * height) / 6), paint);
		}

		for (ii = 1; ii <= 2; ii++) {
			canvas.drawLine(
					centerRect.left,
					centerRect.bottom
							- (((((height / 6)) * 2) / 3) * ii),
					centerRect.right,
					centerRect.bottom
							- (((((height / 6)) * 2) / 3) * ii),
					paint);
		}

		// Vertical lines at thirds of the width; ii = 3 lands on the right edge.
		for (ii = 1; ii <= 3; ii++) {
			canvas.drawLine(
					centerRect.left + (centerRect.width() * ii / 3),
					centerRect.top,
					centerRect.left + (centerRect.width() * ii / 3),
					centerRect.top + ((height * 4) / 6), paint);
			canvas.drawLine(
					centerRect.left + (centerRect.width() * ii / 3),
					centerRect.bottom - ((height * 2) / 6),
					centerRect.left + (centerRect.width() * ii / 3),
					centerRect.bottom, paint);
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the offered sizes whatever the spec mode, so the view fills exactly what the
		// parent allows.
		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		super.setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public void setDrawRect(Rect left, Rect right, Rect center, Rect bottom) {
		this.rightRect = right;
		this.leftRect = left;
		this.centerRect = center;
		this.bottomRect = bottom;
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	public void resetDrawState() {
		paint.reset();
		this.drawType = -1;
	}

	public void setTextSize(int fontSize) {
		this.textSize = fontSize;
	}

	/**
	 * 获得TradeTimes 显示的长度
	 * @return
	 */
	private int getMinImageWeight() {
		// sb is shared, so it is emptied first. The measured string is every trade time run
		// together plus four spaces, at textSize.
		this.sb.delete(0,sb.length());
		for(int index=0;index<tradeTimes.length;index++){
			sb.append(tradeTimes[index]);
		}
		sb.append(" ");
		sb.append(" ");
		sb.append(" ");
		sb.append(" ");
		return ImageUtil.getStringWeight(sb.toString(), this.textSize);
	}
	
	private void drawDottedLine(int startX, int startY, int endX, int endY, Canvas canvas){
		// A fresh paint per call keeps the 3-on, 3-off dash effect (phase 1) off the shared paint,
		// and dotted lines always use borderColor whatever colour the shared paint holds.
		Paint tempPaint = new Paint();
		tempPaint.setStyle(Paint.Style.STROKE);
		tempPaint.setColor(borderColor);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(endX, endY);
		PathEffect effects = new DashPathEffect(new float[]{3,3,3,3},1);
		tempPaint.setPathEffect(effects);
		canvas.drawPath(path, tempPaint);
		
	}
}
