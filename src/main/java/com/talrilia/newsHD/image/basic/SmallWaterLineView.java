/*
 * Draws the fixed background grid of a small price chart, behind the separately drawn data. It
 * first fills four layout rectangles with the background colour, then picks a grid style from
 * drawType. The styles are intraday quarter lines with a time-label strip, futures or fund quarter
 * lines, a split price/volume box grid, or plain quarter lines for forex and gold. Nothing is
 * drawn until setDrawRect supplies a non-null centre rectangle. One Paint is shared by every
 * helper, and each helper sets its own style, colour and text size before use.
 */
package com.talrilia.newsHD.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.image.basic.ImageUtil.DrawType;

public class SmallWaterLineView extends View {

	// 0: RT, 1: KL, 2-4: futures/fund RT, 5-6: forex/gold
	private int drawType = DrawType.RT_FURTURES;
	private Rect topRect;
	private Rect leftRect;
	private Rect centerRect;
	private Rect bottomRect;
	private int bgColor = 0xFFFFFFFF;
	private int borderColor = 0xFF000000;
	/**
	 * The alpha byte of 0x10 makes the horizontal grid lines faint, while vertical lines use an
	 * opaque colour.
	 */
	private int horizontalLineColor = 0x10313544;
	private int verticalLineColor = 0xFF313544;
	private int tradeTimeColor = 0xFF000000;
	/**
	 * Read by index as start, middle and end labels in drawRTWaterLine; getMinImageWeight joins
	 * all entries for measuring.
	 */
	private String tradeTimes[] = new String[] { "9:30", "13:00", "15:00" };
	private String furtureTimes[] = new String[] { "9:00", "13:30", "15:00" };
	private String stockfurtureTimes[] = new String[] { "9:15", "13:00",
			"15:15" };
	/**
	 * Defaults to the same font size TimeImageUtil uses when it sizes the top and bottom strips,
	 * so the label row height matches those strips unless setTextSize changes it.
	 */
	private int textSize = Utility.smallImageInfoFontSize;

	/**
	 * Scratch buffer reused by getMinImageWeight; it is cleared before each use.
	 */
	StringBuffer sb = new StringBuffer();

	protected Paint paint = new Paint();

	public SmallWaterLineView(Context context) {
		super(context);
	}

	public SmallWaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawWaterLine(canvas);
	}

	private void drawWaterLine(Canvas canvas) {
		if (centerRect != null) {
			// Resetting here clears the dash effect that drawDottedLine leaves on the shared paint
			// from the previous frame.
			paint.reset();

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(bgColor);

			// The other three rectangles are assumed non-null once centerRect is set, because
			// setDrawRect assigns all four together.
			canvas.drawRect(centerRect, paint);
			canvas.drawRect(leftRect, paint);
			canvas.drawRect(topRect, paint);
			canvas.drawRect(bottomRect, paint);

			paint.setColor(borderColor);
			paint.setStyle(Paint.Style.STROKE);
			switch (drawType) {
			case DrawType.RT_DEFAULT:
				drawRTWaterLine(canvas);
				break;
			case DrawType.KL_DEFAULT:
				drawKLWaterLine(canvas);
				break;
			case DrawType.RT_FURTURES:
			case DrawType.RT_STOCKFURTURES:
			case DrawType.RT_FUND:
				drawFuturesRTWaterLine(canvas);
				break;
			case DrawType.KL_USD:
			case DrawType.RT_AU:
				drawForexKLWaterLine(canvas);
				break;
			default:
				break;
			}
			// Runs after every successful draw so the drawing cache holds the finished grid.
			buildDrawingCache();
		}
	}

	private void drawRTWaterLine(Canvas canvas) {
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		int rowHeight = ImageUtil.getLineHeight(paint);
		// One text row is taken from the bottom for time labels. For example, a centre height of
		// 200 with a 20 px row gives height 180, and lines at 45, 90 and 135 px below the top.
		int height = centerRect.height() - ImageUtil.getLineHeight(paint);

		paint.setColor(horizontalLineColor);
		canvas.drawLine(centerRect.left, centerRect.top + height / 2,
				centerRect.right, centerRect.top + height / 2, paint);
		canvas.drawLine(centerRect.left, centerRect.top + height / 4,
				centerRect.right, centerRect.top + height / 4, paint);
		canvas.drawLine(centerRect.left, centerRect.top + height / 2 + height
				/ 4, centerRect.right, centerRect.top + height / 2 + height / 4,
				paint);

		if (tradeTimes != null) {
			// Because rowHeight equals the subtracted line height, bottom works out to
			// centerRect.bottom - 2 and top to centerRect.bottom - rowHeight. The shaded strip is
			// therefore the last text row.
			int bottom = centerRect.top + height + rowHeight - 2;
			int top = centerRect.bottom - rowHeight;

			paint.setColor(0xffEDECEC);
			canvas.drawRect(centerRect.left, top, centerRect.right, bottom,
					paint);
			paint.setColor(tradeTimeColor);
			paint.setAntiAlias(true);
			String timeStart = tradeTimes[0];
			String timeEnd = tradeTimes[2];
			String timeMid = tradeTimes[1];
			ImageUtil.drawText(timeStart, centerRect.left, bottom - 2, paint,
					canvas);
			// Centred on the midpoint using the measured text width, then nudged 3 px left.
			ImageUtil.drawText(timeMid, centerRect.left + centerRect.width() / 2
					- paint.measureText(timeMid) / 2 - 3, bottom - 2, paint,
					canvas);
			// Right-aligned by subtracting the label's measured width.
			ImageUtil.drawText(timeEnd, centerRect.right
					- paint.measureText(timeEnd), bottom - 2, paint, canvas);

			// Dashed separators are drawn above the label strip, under the top strip and 2 px into
			// the bottom strip.
			drawDottedLine(centerRect.left, top, centerRect.right, top, canvas);
			drawDottedLine(topRect.left, topRect.bottom, topRect.right,
					topRect.bottom, canvas);
			drawDottedLine(bottomRect.left, bottomRect.top + 2,
					bottomRect.right, bottomRect.top + 2, canvas);
		}

	}

	private void drawFuturesRTWaterLine(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		int rowHeight = ImageUtil.getLineHeight(paint);
		int height = centerRect.height() - ImageUtil.getLineHeight(paint);
		paint.setColor(horizontalLineColor);
		canvas.drawLine(centerRect.left, centerRect.top + height / 2,
				centerRect.right, centerRect.top + height / 2, paint);
		canvas.drawLine(centerRect.left, centerRect.top + height / 4,
				centerRect.right, centerRect.top + height / 4, paint);
		canvas.drawLine(centerRect.left, centerRect.top + height / 2 + height
				/ 4, centerRect.right, centerRect.top + height / 2 + height / 4,
				paint);

		int bottom = centerRect.top + height + rowHeight - 2;
		int top = centerRect.bottom - rowHeight;

		paint.setColor(0xffEDECEC);
		canvas.drawRect(centerRect.left, top, centerRect.right, bottom, paint);
		// fund charts (type 4) show no trade times
		if (drawType != DrawType.RT_FUND) {
			paint.setColor(tradeTimeColor);
			String tempTime[] = furtureTimes;
			if (drawType == DrawType.RT_STOCKFURTURES) {
				tempTime = stockfurtureTimes;
			}
			// The end label is always the last array entry, so the arrays may hold more than three
			// times; the middle label is still index 1.
			int max = tempTime.length - 1;
			String timeStart = tempTime[0];
			String timeEnd = tempTime[max];
			String timeMid = tempTime[1];
			ImageUtil.drawText(timeStart, centerRect.left, bottom - 2, paint,
					canvas);
			ImageUtil.drawText(timeEnd, centerRect.right
					- paint.measureText(timeEnd), bottom - 2, paint, canvas);
			// The middle label is offset by a sixteenth of the width: right for futures, left for
			// stock futures. With a width of 256, that puts it at left+144 versus left+112.
			if (drawType == DrawType.RT_FURTURES) {
				ImageUtil.drawText(timeMid,
						centerRect.left + centerRect.width() / 2
								+ centerRect.width() / 16, bottom - 2, paint,
						canvas);
			} else if (drawType == DrawType.RT_STOCKFURTURES) {
				ImageUtil.drawText(timeMid,
						centerRect.left + centerRect.width() / 2
								- centerRect.width() / 16, bottom - 2, paint,
						canvas);
			}
		}
		drawDottedLine(centerRect.left, top, centerRect.right, top, canvas);
		drawDottedLine(topRect.left, topRect.bottom, topRect.right,
				topRect.bottom, canvas);
		drawDottedLine(bottomRect.left, bottomRect.top + 2, bottomRect.right,
				bottomRect.top + 2, canvas);
	}

	/**
	 * Converts an HHMM integer to "HH:MM" with zero padding, e.g. 930 gives "09:30" and 1505 gives
	 * "15:05".
	 */
	private String tradeTime2Str(int time) {
		StringBuffer sbf = new StringBuffer();
		int hour = time / 100;
		if (hour < 10) {
			sbf.append('0');
		}
		sbf.append(hour);
		sbf.append(':');
		int min = time % 100;
		if (min < 10) {
			sbf.append("0");
		}
		sbf.append(min);
		return sbf.toString();
	}

	private void drawKLWaterLine(Canvas canvas) {
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		// For example, a height of 180 puts the price box from the top to top+120 (4/6) and the
		// volume box from bottom-60 to the bottom (2/6).
		int height = centerRect.height() - ImageUtil.getLineHeight(paint);

		canvas.drawRect(centerRect.left, centerRect.top, centerRect.right,
				centerRect.top + height * 4 / 6, paint);
		canvas.drawRect(centerRect.left, centerRect.bottom - height * 2 / 6,
				centerRect.right, centerRect.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(horizontalLineColor);
		// Lines at sixths of the height give 30, 60, 90 and 120 px for a height of 180; the fourth
		// line coincides with the price box's lower edge.
		for (int ii = 1; ii <= 4; ii++) {
			canvas.drawLine(centerRect.left, centerRect.top + height * ii / 6,
					centerRect.right, centerRect.top + height * ii / 6, paint);
		}

		for (int ii = 1; ii <= 2; ii++) {
			canvas.drawLine(centerRect.left, centerRect.bottom - height / 6 * 2
					/ 3 * ii, centerRect.right,
					centerRect.bottom - height / 6 * 2 / 3 * ii, paint);
		}

		// Vertical dividers fall at thirds of the width in both boxes; ii=3 lands on the right
		// edge.
		for (int ii = 1; ii <= 3; ii++) {
			canvas.drawLine(centerRect.left + centerRect.width() * ii / 3,
					centerRect.top, centerRect.left + centerRect.width() * ii
							/ 3, centerRect.top + height * 4 / 6, paint);
			canvas.drawLine(centerRect.left + centerRect.width() * ii / 3,
					centerRect.bottom - height * 2 / 6, centerRect.left
							+ centerRect.width() * ii / 3, centerRect.bottom,
					paint);
		}
	}

	private void drawForexKLWaterLine(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		// Unlike the other styles, the full centre height is used because no label strip is
		// reserved here.
		int height = centerRect.height();

		paint.setColor(horizontalLineColor);
		canvas.drawLine(centerRect.left, centerRect.top + height / 2,
				centerRect.right, centerRect.top + height / 2, paint);
		canvas.drawLine(centerRect.left, centerRect.top + height / 4,
				centerRect.right, centerRect.top + height / 4, paint);
		canvas.drawLine(centerRect.left, centerRect.top + height / 2 + height
				/ 4, centerRect.right, centerRect.top + height / 2 + height / 4,
				paint);

		// These dashed lines sit exactly on the strip edges, without the 2 px offset the intraday
		// styles use.
		drawDottedLine(topRect.left, topRect.bottom, topRect.right,
				topRect.bottom, canvas);
		drawDottedLine(bottomRect.left, bottomRect.top, bottomRect.right,
				bottomRect.top, canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec size is taken as given, whatever the measure mode, so the view fills whatever
		// size its parent offers.
		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		super.setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * The rectangles are kept by reference, not copied. TimeImageUtil passes the same instances to
	 * the data view, so both views share one layout.
	 */
	public void setDrawRect(Rect left, Rect top, Rect center, Rect bottom) {
		this.topRect = top;
		this.leftRect = left;
		this.centerRect = center;
		this.bottomRect = bottom;
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	/**
	 * Clears paint state and disables the grid style until setDrawType is called again.
	 */
	public void resetDrawState() {
		paint.reset();
		drawType = -1;
	}

	public void setTextSize(int fontSize) {
		this.textSize = fontSize;
	}

	/**
	 * Measures the three time labels joined without separators plus four spaces, e.g.
	 * "9:3013:0015:00    ", using ImageUtil.getStringWeight at the current text size.
	 */
	private int getMinImageWeight() {
		sb.delete(0, sb.length());
		int max = tradeTimes.length;
		for (int index = 0; index < max; index++) {
			sb.append(tradeTimes[index]);
		}
		sb.append(" ");
		sb.append(" ");
		sb.append(" ");
		sb.append(" ");
		return ImageUtil.getStringWeight(sb.toString(), textSize);
	}
	private void drawDottedLine(int startX, int startY, int endX, int endY,Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		Path path = new Path();  
		path.moveTo(startX, startY);
		path.lineTo(endX, endY);
		// The pattern is 3 px on and 3 px off with a phase of 1. The effect stays on the paint
		// until the next reset in drawWaterLine.
		PathEffect effects = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint); 
	}
}
