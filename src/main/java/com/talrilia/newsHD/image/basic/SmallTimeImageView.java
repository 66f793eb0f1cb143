/*
 * Draws a small price chart with a text header and footer for one IEntityData series, choosing the
 * layout by drawType: intraday line charts (stock, futures, stock-index futures, fund, precious
 * metal) or a forex candlestick chart with 5/10/20 moving averages. onDraw runs drawImage for the
 * chart and then drawInfo for the text; both switch on drawType and share one Paint, which each
 * stage resets first. Callers must supply the four layout rectangles through setDrawRect and the
 * type through setDrawType before setImageData, because setImageData builds the moving-average
 * cache and the visible candle window only for K-line types. The fields kLineIndexOffset,
 * kLineNum, kMaxPrice and kMinPrice hold that window and its price extremes, and resetDrawState
 * clears all of this so the next series can be set up.
 */
package com.talrilia.newsHD.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.data.entity.IElementData;
import com.talrilia.newsHD.data.entity.IEntityData;
import com.talrilia.newsHD.image.basic.ImageUtil.DrawType;

import java.util.HashMap;
import java.util.Map;

public class SmallTimeImageView	extends View
{
	/**分时界面的画图核心类*/
	private Paint	paint;
	
	/**图片的价格信息数据*/
	private IEntityData	imageData;
	/**图片的界面类型*/
	//0: 分时； 1：K线; 2：期货分时; 3: 股指期货;4: 基金净值; 5: 外汇K线;6:贵金属分时
	private int			drawType			= DrawType.RT_DEFAULT;
	/**小图文字大小*/
	private int			textSize			= Utility.smallImageInfoFontSize;
	/**是否进行了十字线画图*/
	private boolean		isDrawIndexLine		= false;
	/**分时价格线的颜色*/
	private int			RTPriceLineColor	= 0xFF000000;
	/**分时图中一般文字的颜色*/
	private int			commonFontColor		= 0xFF000000;
	/**分时均价线的颜色*/
	private int			RTAveragePriceLineColor	= 0xFFFFFF52;
	/**十字线的颜色*/
	private int			indexLineColor		= 0xFFFFFFFF;
	/**是否显示均线*/
	private boolean		isShowAverageLine	= false;
	/**K线图界面的相关属性*/
	private int			kLineIndexOffset;
	/**默认6个象素宽*/
	private int			kLineWidth			= 6;
	/**分时或K线图抬头，绘制的矩形区域*/
	private Rect		topRect,imageRect,bottomRect;
	/**
	 * Column left of imageRect where the five price-scale labels are drawn; only its left edge is
	 * read.
	 */
	private Rect		leftRect;
	/**记录K线均值数据的HashMap*/
	private Map<String, long[]>	averageMap		= null;
	/**K线均值，5， 10， 20日均线的颜色*/
	private int colorAvlData5	= 0xFF05CFCE;
	/**
	 * Color of the 10-period average line and its MA10 footer label.
	 */
	private int colorAvlData10	= 0xFFFAAD4F;
	/**
	 * Despite the name, this colors the 20-period average, read from averageMap key "20".
	 */
	private int colorAvlData30	= 0xFFCC00CC;
	
	/**期货界面中静止时十字线的位置*/
	private int indexPosi;
	/**期货界面当前画币种中最高价格*/
	private long	kMaxPrice;
	/**期货界面当前画币种中最低价格*/
	private long	kMinPrice;
	/**期货界面当前画币种K线图中最大交易量*/
	private long	kQuanMax;
	/**K线图，一屏图片显示的K线数目*/
	private int		kLineNum;
	
	/**K线图，滚动自动切换*/
	private int lastScrollKLineNum;
	/**
	 * Set to -1 by resetDrawState; nothing else in this class reads or writes it.
	 */
	private int lastScrollStartX;
	/**k线中红色和绿色的画笔*/
	private static Paint fallVolLinearPaint, riseVolLinearPaint;

	/**
	 * The single Paint is created here and reused by every draw method, so each method sets its
	 * own color, size and style before drawing.
	 */
	public SmallTimeImageView(Context context)
	{
		super(context);
		if(paint == null)
		{
			paint = new Paint();
		}
	}

	/**
	 * Same Paint setup as the one-argument constructor, for inflation from layout XML.
	 */
	public SmallTimeImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if(paint == null)
		{
			paint = new Paint();
		}
	}

	/**
	 * Nothing is drawn until non-empty data has been set, so a draw pass before setImageData is
	 * harmless; once data exists, topRect, imageRect, leftRect and bottomRect must already be set
	 * through setDrawRect.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(imageData != null && imageData.size() > 0)
		{

			drawImage(canvas);

			drawInfo(canvas);
		}
	}

	/**画图界面*/
	private void drawImage(Canvas canvas)
	{
		// Clears the color, style and shader left over from the previous frame's text pass.
		paint.reset();
		// Types without a case here, including KL_DEFAULT and the -1 set by resetDrawState, draw
		// no chart.
		switch (drawType)
		{
		// 分时
		case DrawType.RT_DEFAULT:
			drawRT(canvas);
			drawRTLeft(canvas);
			break;
		case DrawType.RT_FURTURES :// 国内期货分时
		case DrawType.RT_STOCKFURTURES :// 股指期货分时
			drawFuturesRT(canvas);
			break;
		case DrawType.RT_FUND :// 基金分时
			drawFundRT(canvas);
			break;
		case DrawType.KL_USD :// 外汇
			drawForexKLine(canvas);
			break;
		case DrawType.RT_AU :// 贵金属分时
			drawAuRT(canvas);
			break;
		default:
			break;
		}
	}

	/**画图时的具体信息*/
	private void drawInfo(Canvas canvas)
	{
		// Clears the chart pass's STROKE style and colors before the text is drawn.
		paint.reset();
		switch (drawType)
		{
		// 股票分时和基金分时
		case DrawType.RT_DEFAULT:
		case DrawType.RT_FURTURES:
		case DrawType.RT_STOCKFURTURES:
		case DrawType.RT_FUND:
			drawRTInfo(canvas);
			break;
		case DrawType.KL_USD :
			drawForexInfo(canvas);
			break;
		case DrawType.RT_AU :
			drawAuInfo(canvas);
			break;
		default:
			break;
		}
	}

	/**画分时图*/
	private void drawRT(Canvas canvas)
	{
		// Price axis maps getMinPrice to the bottom of the chart area and getMaxPrice to its top;
		// one text line is kept free under the chart.
		paint.setAntiAlias(true);
		paint.setColor(RTPriceLineColor);
		paint.setTextSize(textSize);
		int lastX = -1;
		int lastY = -1;
		int lastY1 = -1;
		//计算矩形中用于绘制结束时间距离矩形下边距的高度
		int volInfoHeight = ImageUtil.getLineHeight(paint);
		//计算中间矩形中上部分，用于价格显示的矩形高度
		int chartAreaHeight = imageRect.height() - volInfoHeight;
		// Price range, clamped to at least 1 so the divisions below cannot divide by zero.
		int maxSubMin = getMaxSubMin();
		// Points with zero volume are skipped, so the line joins the last drawn point straight to
		// the next traded one and bridges the gap.
		for (int ii = 0; ii < imageData.size(); ii++)
		{
			//成交量为0的点，不画
			if (imageData.elementAt(ii).getVol() == 0)
			{ 
				continue; 
			}
			//当前点在整个中间曲线图中的偏移
			int x = index2PosX(ii);
			// Pixel height above the bottom for this close. Example: min 1000, max 1200 (range
			// 200), chart height 100, close 1100 gives (100 * 100) / 200 = 50.
			long temp = (imageData.elementAt(ii).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;
			//当前点在整个中间曲线图中的Y轴偏移
			int y = imageRect.top + chartAreaHeight - (int)temp;
			// lastY starts at -1, so the first drawn point only records its position and each
			// later point draws a segment back to the previous one.
			if (lastY > 0)  
			{
				paint.setColor(RTPriceLineColor);
				canvas.drawLine(x, y, lastX, lastY, paint);
			}
	
			if (isShowAverageLine)
			{
				long tempAverage;
				String stockCode = imageData.stockCode();
				if(!stockCode.startsWith("900"))
				{
					// For codes not starting with "900" the average is on a scale ten times the
					// close: the minimum is multiplied by 10 here and the pixel offset divided by
					// 10 below. Example with the numbers above: average 11000 gives (11000 -
					// 10000) * 100 / 200 = 500, and 500 / 10 = 50, the same height as a close of
					// 1100.
					tempAverage = ((imageData.elementAt(ii).getAverage()) - getMinPrice() * 10) * chartAreaHeight / maxSubMin;
				} else {
					tempAverage = (imageData.elementAt(ii).getAverage() - getMinPrice()) * chartAreaHeight / maxSubMin;
				}
				int y1;
				if(!stockCode.startsWith("900"))
				{
					// The cast binds before the division, so the long offset becomes an int and is
					// then divided by 10.
					y1 = imageRect.top + chartAreaHeight - (int)tempAverage / 10; 
				} else {
					y1 = imageRect.top + chartAreaHeight - (int)tempAverage; 
				}
				if (lastY1 > 0)  
				{
					paint.setColor(RTAveragePriceLineColor);
					canvas.drawLine(x, y1, lastX, lastY1, paint);
				}	
				lastY1 = y1;
			}
			lastX = x;
			lastY = y;
		}
	}
	
	
	/**画期货分时图*/
	private void drawFuturesRT(Canvas canvas)
	{
		paint.setAntiAlias(true);
		paint.setColor(RTPriceLineColor);
		paint.setTextSize(textSize);
		int lastX = -1;
		int lastY = -1;
		//计算矩形中用于绘制结束时间距离矩形下边距的高度
		int volInfoHeight = ImageUtil.getLineHeight(paint);
		//计算中间矩形中上部分，用于价格显示的矩形高度
		int chartAreaHeight = imageRect.height() - volInfoHeight;
		int maxSubMin = getMaxSubMin();
		// Same scaling as drawRT but no average line; only stock-index futures skip zero-volume
		// points, domestic futures draw every point.
		for (int ii = 0; ii < imageData.size(); ii++)
		{
			//股指期货中不画成交量为0的点，国内期货分时不做判断
			if (drawType == DrawType.RT_STOCKFURTURES && imageData.elementAt(ii).getVol() == 0)
			{ 
				continue; 
			}
			//当前点在整个中间曲线图中的偏移
			int x = index2PosX(ii);
			long temp = (imageData.elementAt(ii).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;
			//当前点在整个中间曲线图中的Y轴偏移
			int y = imageRect.top + chartAreaHeight - (int)temp;
			if (lastY > 0)  
			{
				paint.setColor(RTPriceLineColor);
				canvas.drawLine(x, y, lastX, lastY, paint);
			}
	
			lastX = x;
			lastY = y;
		}
	}
	
	/**画基金分时图*/
	private void drawFundRT(Canvas canvas)
	{
		paint.setAntiAlias(true);
		paint.setColor(RTPriceLineColor);
		paint.setTextSize(textSize);
		int lastX = -1;
		int lastY = -1;
		int lastY1 = -1;
		//计算矩形中用于绘制结束时间距离矩形下边距的高度
		int volInfoHeight = ImageUtil.getLineHeight(paint);
		//计算中间矩形中上部分，用于价格显示的矩形高度
		int chartAreaHeight = imageRect.height() - volInfoHeight;
		// Becomes the pixel height of the newest point's close, so the second line can start at
		// the same height as the first.
		int chartAreaHeightUp = chartAreaHeight;
		int maxSubMin = getMaxSubMin();
		// Walks from the last element down to element 0; with index2PosX(ii, index) the last
		// element lands at the left edge and element 0 at the right.
		int index = imageData.size() - 1;
		for (int ii = index; ii >= 0; ii--)
		{
			//当前点在整个中间曲线图中的偏移
			int x = index2PosX(ii, index);
			// Same min/max scaling as the other intraday charts.
			long temp = (imageData.elementAt(ii).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;
			//当前点在整个中间曲线图中的Y轴偏移
			int y = imageRect.top + chartAreaHeight - (int)temp;
			// Only the first pass, for the last element, sets the anchor height.
			if(ii == index)
			{
				chartAreaHeightUp = chartAreaHeight - (int)temp;
			}
			if (lastY > 0)  
			{
				paint.setColor(RTPriceLineColor);
				canvas.drawLine(x, y, lastX, lastY, paint);
			}
			
			// The second series has its own range from maxPrice2 and minPrice2, clamped to at
			// least 1.
			int maxSubMin2 = getMaxSubMin2();
			// The second series is drawn relative to the last element's average, so it shows
			// change from that start rather than level. Example: start average 500, current 520,
			// range 40, chart height 100 gives 20 * 100 / 40 = 50 pixels above the anchor.
			long tempAverage2 = ((imageData.elementAt(ii).getAverage() - imageData.elementAt(index).getAverage())) * chartAreaHeight / maxSubMin2;
			// Measured from the anchor height, so values below the start average fall under the
			// first point's level.
			int y1 = imageRect.top + chartAreaHeightUp - (int)tempAverage2; 
			if (lastY1 > 0)
			{
				paint.setColor(RTAveragePriceLineColor);
				canvas.drawLine(x, y1, lastX, lastY1, paint);
			}
			lastY1 = y1;

			lastX = x;
			lastY = y;
		}
	}
	
	/**画贵金属黄金分时图*/
	private void drawAuRT(Canvas canvas)
	{
		paint.setAntiAlias(true);
		paint.setColor(RTPriceLineColor);
		paint.setTextSize(textSize);
		int lastX = -1;
		int lastY = -1;
		//计算中间矩形中上部分，用于价格显示的矩形高度
		int chartAreaHeight = imageRect.height();
		// Unlike drawRT, no text line is reserved here: the whole imageRect height is used for
		// prices.
		int maxSubMin = getMaxSubMin();
		int index = imageData.size() - 1;
		for (int ii = index; ii >= 0; ii--)
		{
			//当前点在整个中间曲线图中的偏移
			int x = index2PosX(ii, index);
			long temp = (imageData.elementAt(ii).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;
			//当前点在整个中间曲线图中的Y轴偏移
			int y = imageRect.top + chartAreaHeight - (int)temp;
			if (lastY > 0)  
			{
				paint.setColor(RTPriceLineColor);
				canvas.drawLine(x, y, lastX, lastY, paint);
			}
			lastX = x;
			lastY = y;
		}
		
		/******************** 画左边 *************************/
		paint.setAntiAlias(true);
		paint.setTextSize(Utility.smallImageFontSize);
		// Five scale labels at max, max minus a quarter range, midpoint, min plus a quarter range,
		// and min, placed at the matching quarter heights; the upper two use the rise color and
		// the lower two the fall color.
		long maxPrice = getMaxPrice();
		long minPrice = getMinPrice();
		// Midpoint by shift; example: 1200 and 1000 give 1100.
		long averagePrice = (maxPrice + minPrice) >> 1;
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
		paint.setColor(0xffb40000);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice, imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + fontHeight - 3, paint, canvas);
		// Each label is shifted down half a font height so its text sits near its quarter line;
		// the top label is shifted a full font height so it stays inside the rectangle.
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice((maxPrice - maxSubMin / 4), imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + (chartAreaHeight / 4) + (fontHeight >> 1) - 3, paint, canvas);
		paint.setColor(0xff000000);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(averagePrice, imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
		paint.setColor(0xff119624);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice((minPrice + maxSubMin / 4), imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + (chartAreaHeight * 3 / 4) + (fontHeight >> 1) - 3, paint, canvas);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice, imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + chartAreaHeight - 3, paint, canvas);
	}

	/**分时界面的点信息*/
	private void drawRTInfo(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		//涨跌颜色
		int markUpFontColor = ImageUtil.utilFuncGetPriceColor(imageData.markUp());
		/******************* 抬头部分数据 ********************/
		int drawX = topRect.left;
		// Header text baseline is 5 pixels above topRect's bottom; drawX moves right as each piece
		// is drawn.
		int drawY = topRect.bottom - 5;
		//默认是个股分时的抬头
		String markUpFontHead = "最新";
		paint.setColor(commonFontColor);
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
		
		// The x step below is measured on this raw string, while the text drawn is its
		// utilFuncGetPriceValue form.
		String markUpFontString = imageData.newPrice();
		drawX += ImageUtil.getStringWeight(markUpFontHead, textSize) + 1;
		paint.setColor(markUpFontColor);
		ImageUtil.drawText(ImageUtil.utilFuncGetPriceValue(markUpFontString), drawX, drawY, paint, canvas);
		
		/***************** 画箭头 ********************/
		drawX += ImageUtil.getStringWeight(markUpFontString, textSize) + 5;
		// Arrow direction comes from the markUp color; drawArrows uses the color already set on
		// the paint.
		drawArrows(drawX, drawY, markUpFontColor, canvas);
		/*******************************************/
		drawX += 8;
		
		// Funds show the raw rise string; other types show its formatted value.
		markUpFontString = ImageUtil.utilFuncGetPriceValue(imageData.rise());
		if(drawType == DrawType.RT_FUND) {
			markUpFontString = imageData.rise();
		}
		paint.setColor(markUpFontColor);
		ImageUtil.drawText(markUpFontString, drawX, drawY, paint, canvas);
		drawX += ImageUtil.getStringWeight(markUpFontString, textSize) + 1;
		
		markUpFontString = "(" + ImageUtil.utilFuncGetPriceValue(imageData.markUp()) + ")";
		paint.setColor(markUpFontColor);
		ImageUtil.drawText(markUpFontString, drawX, drawY, paint, canvas);
		
		// Funds show dateTime as given; other types pass it through formatDate with mode 1. The
		// date is right-aligned in topRect.
		if(drawType == DrawType.RT_FUND) {
			markUpFontString = imageData.dateTime();
		} else {
			markUpFontString = ImageUtil.formatDate(imageData.dateTime(), 1);
		}
		paint.setColor(commonFontColor);
		int strWidth = ImageUtil.getStringWeight(markUpFontString, textSize);
		drawX = topRect.right - strWidth;
		ImageUtil.drawText(markUpFontString, drawX, drawY, paint, canvas);
		
		/********* 基金净值：底部起止时间和图例 ********/
		
		if(drawType == DrawType.RT_FUND) {
			//画概念图中的时间
			ImageUtil.drawText(imageData.elementAt(imageData.size() - 1).getTimestamp(), 
					imageRect.left, imageRect.bottom - 4, paint, canvas);
			// The oldest timestamp (last element) sits at the left and the newest (element 0) at
			// the right, matching the reversed x mapping of drawFundRT.
			String endDate = imageData.elementAt(0).getTimestamp();
			int len = ImageUtil.getStringWeight(endDate, textSize);
			ImageUtil.drawText(endDate, imageRect.right - len, imageRect.bottom - 4, paint, canvas);
			// Legend swatch 20 by 5 pixels, 8 pixels below bottomRect's top, in the color still
			// set from the date text (commonFontColor).
			int x0 = bottomRect.left;
			int x1 = x0 + 20;
			int y0 = bottomRect.top + 8;
			int y1 = y0 + 5;
			canvas.drawRect(x0, y0, x1, y1, paint);
			ImageUtil.drawText("单位净值", x1 + 2, bottomRect.bottom - 3, paint, canvas);
			
			// Second legend entry is right-aligned to imageRect, with its swatch 2 pixels left of
			// the label and in the second line's color.
			paint.setColor(RTAveragePriceLineColor);
			markUpFontString = "上证指数";
			x1 = imageRect.right - ImageUtil.getStringWeight(markUpFontString, textSize);
			ImageUtil.drawText(markUpFontString, x1, bottomRect.bottom - 3, paint, canvas);
			x1 -= 2;
			canvas.drawRect(x1 - 20, y0, x1, y1, paint);
		} else {
			// Non-fund footer: high and low on the left, each colored by utilFuncGetPriceColor on
			// its own string, and the traded amount right-aligned.
			int dataY2 = bottomRect.bottom - 3;
			paint.setColor(commonFontColor);
			int dataX = bottomRect.left;
			markUpFontHead = "高";
			ImageUtil.drawText(markUpFontHead, dataX, dataY2, paint, canvas);

			dataX = dataX + ImageUtil.getStringWeight(markUpFontHead, textSize);
			markUpFontString = imageData.highPrice();
			paint.setColor(ImageUtil.utilFuncGetPriceColor(markUpFontString));
			ImageUtil.drawText(ImageUtil.utilFuncGetPriceValue(markUpFontString), 
					dataX, dataY2, paint, canvas);

			paint.setColor(commonFontColor);
			markUpFontHead = "低";
			dataX += ImageUtil.getStringWeight(markUpFontString, textSize) + 5;
			ImageUtil.drawText(markUpFontHead, dataX, dataY2, paint, canvas);

			dataX += ImageUtil.getStringWeight(markUpFontHead, textSize);
			markUpFontString = imageData.lowPrice();
			paint.setColor(ImageUtil.utilFuncGetPriceColor(markUpFontString));
			ImageUtil.drawText(ImageUtil.utilFuncGetPriceValue(markUpFontString),
					dataX, dataY2, paint, canvas);

			paint.setColor(commonFontColor);
			markUpFontString = imageData.turnover();
			//期货显示成交量，单位为手
			if(drawType == DrawType.RT_FURTURES || drawType == DrawType.RT_STOCKFURTURES) {
				// Futures replace the turnover string with the volume count plus the lot unit.
				markUpFontString = "" + imageData.vol() + "手";
			}
			markUpFontHead = "成交"+ markUpFontString;
			strWidth = ImageUtil.getStringWeight(markUpFontHead, textSize);
			dataX = bottomRect.right - strWidth;
			ImageUtil.drawText(markUpFontHead, dataX, dataY2, paint, canvas);
		}
	}
	
	/**贵金属分时界面的点信息*/
	private void drawAuInfo(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		//涨跌颜色
		int markUpFontColor = ImageUtil.utilFuncGetPriceColor(imageData.markUp());
		/******************* 抬头部分数据 ********************/
		int drawX = topRect.left;
		int drawY = topRect.bottom - 5;
		// Same header layout as drawRTInfo with a fixed instrument label and a 3-pixel gap.
		String markUpFontHead = "国际黄金";
		paint.setColor(commonFontColor);
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
		
		String markUpFontString = imageData.newPrice();
		drawX += ImageUtil.getStringWeight(markUpFontHead, textSize) + 3;
		paint.setColor(markUpFontColor);
		ImageUtil.drawText(ImageUtil.utilFuncGetPriceValue(markUpFontString), drawX, drawY, paint, canvas);
		
		/***************** 画箭头 ********************/
		drawX += ImageUtil.getStringWeight(markUpFontString, textSize) + 5;
		drawArrows(drawX, drawY, markUpFontColor, canvas);
		/*******************************************/
		drawX += 8;
		
		markUpFontString = ImageUtil.utilFuncGetPriceValue(imageData.rise());
		paint.setColor(markUpFontColor);
		ImageUtil.drawText(markUpFontString, drawX, drawY, paint, canvas);
		drawX += ImageUtil.getStringWeight(markUpFontString, textSize) + 1;
		
		markUpFontString = "(" + ImageUtil.utilFuncGetPriceValue(imageData.markUp()) + ")";
		paint.setColor(markUpFontColor);
		ImageUtil.drawText(markUpFontString, drawX, drawY, paint, canvas);
			
		/********* 底部起止时间 ********/
		
		{
			// Footer shows the oldest timestamp at the left and the newest at the right of
			// imageRect, 5 pixels above bottomRect's bottom.
			paint.setColor(commonFontColor);
			//画概念图中的时间
			ImageUtil.drawText(imageData.elementAt(imageData.size() - 1).getTimestamp(), 
					imageRect.left, bottomRect.bottom - 5, paint, canvas);
			
			String endDate = imageData.elementAt(0).getTimestamp();
			int len = ImageUtil.getStringWeight(endDate, textSize);
			ImageUtil.drawText(endDate, imageRect.right - len, bottomRect.bottom - 5, paint, canvas);
		}
	}
	
	/**画外汇Top1部分*/
	private void drawForexInfo(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		//涨跌颜色
		int markUpFontColor = ImageUtil.utilFuncGetPriceColor(imageData.markUp());
		
		/*************** 抬头行 **************/
		int drawX = topRect.left;
		int drawY = topRect.bottom - 5;
		String markUpFontHead = "美元指数";
		paint.setColor(commonFontColor);
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
		drawX = drawX + ImageUtil.getStringWeight(markUpFontHead, textSize) + 3;
		markUpFontHead = "现价:";
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
		
		/**************** 当前价格 ****************/
		drawX = drawX + ImageUtil.getStringWeight(markUpFontHead, textSize) + 2;
		markUpFontHead = imageData.newPrice();
		paint.setColor(markUpFontColor);
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
		
		/**************** 涨跌幅度 ****************/
		drawX = drawX + ImageUtil.getStringWeight(markUpFontHead, textSize) + 2;
		markUpFontHead = "涨跌幅:";
		paint.setColor(commonFontColor);
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
		drawX = drawX + ImageUtil.getStringWeight(markUpFontHead, textSize) + 2;
		markUpFontHead = imageData.markUp();
		paint.setColor(markUpFontColor);
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
		
		/**************均线数据 ***************/
		int decimalDigits = 2;
		// Footer row with the three moving averages: MA5 at the left, MA10 in the middle, MA20
		// right-aligned.
		drawX = bottomRect.left;
		drawY = bottomRect.bottom - 3;
		// For KL_USD the averages are built from size() - 1 closes, so size() - 2 is the last
		// entry of each average array.
		int index = imageData.size() - 2;
		paint.setColor(colorAvlData5);
		markUpFontHead = "MA5:";
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
		int strWidth = ImageUtil.getStringWeight(markUpFontHead, textSize);
		drawX = drawX + strWidth;
		// Values are rounded by getRound and formatted with a fixed 2 decimals, not the entity's
		// getPoint.
		markUpFontHead = ImageUtil.utilFuncIntToPrice(ImageUtil.getRound(averageMap.get("5")[index]), decimalDigits);
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
		
		
		//Ma10均线数据
		paint.setColor(colorAvlData10);
		markUpFontHead = ImageUtil.utilFuncIntToPrice(ImageUtil.getRound(averageMap.get("10")[index]), decimalDigits);
		markUpFontHead = "MA10:" + markUpFontHead;
		strWidth = ImageUtil.getStringWeight(markUpFontHead, textSize);
		strWidth >>= 1;
		// Half the text width is subtracted so the MA10 text's midpoint falls at bottomRect.left
		// plus bottomRect.centerX().
		drawX = bottomRect.left + bottomRect.centerX() - strWidth;
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
		
		//Ma20均线数据
		paint.setColor(colorAvlData30);
		markUpFontHead = ImageUtil.utilFuncIntToPrice(ImageUtil.getRound(averageMap.get("20")[index]), decimalDigits);
		markUpFontHead = "MA20:" + markUpFontHead;
		strWidth = ImageUtil.getStringWeight(markUpFontHead, textSize);
		drawX = bottomRect.right - strWidth;
		ImageUtil.drawText(markUpFontHead, drawX, drawY, paint, canvas);
	}
	
	/**
	 * 画分时图左边的刻度
	 */
	private void drawRTLeft(Canvas canvas) {
		// Same five-label scale as drawAuRT, but the chart height leaves one text line free,
		// matching drawRT.
		paint.setAntiAlias(true);
		paint.setTextSize(Utility.smallImageFontSize);
		// Line height is measured with the small scale font size set just above.
		long maxPrice = getMaxPrice();
		long minPrice = getMinPrice();
		long averagePrice = (maxPrice + minPrice) >> 1;
		//计算矩形中用于绘制结束时间距离矩形下边距的高度
		int volInfoHeight = ImageUtil.getLineHeight(paint);
		//计算中间矩形中上部分，用于价格显示的矩形高度
		int chartAreaHeight = imageRect.height() - volInfoHeight;
		int maxSubMin = getMaxSubMin();
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
		paint.setColor(0xffb40000);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice, imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + fontHeight - 3, paint, canvas);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice((maxPrice - maxSubMin / 4), imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + (chartAreaHeight / 4) + (fontHeight >> 1) - 3, paint, canvas);
		paint.setColor(0xff000000);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(averagePrice, imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
		paint.setColor(0xff119624);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice((minPrice + maxSubMin / 4), imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + (chartAreaHeight * 3 / 4) + (fontHeight >> 1) - 3, paint, canvas);
		// The bottom label has no 3-pixel lift, so its baseline sits on the chart area's bottom
		// line.
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice, imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + chartAreaHeight, paint, canvas);
	}
	
	/***
	 * 画外汇K线图
	 * @param canvas
	 */
	private void drawForexKLine(Canvas canvas) {
		/**动态计算当前显示的K线图信息*/
		int firstIndex = getFirstIndex(), lastIndex = getLastIndex();
		// Half the candle width, used to center the body on x; with the default width 6 the body
		// spans x - 2 to x + 2.
		int KLineWidthDiv2 = (kLineWidth >> 1);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		
		// Candles use the full imageRect height, and getMinPrice/getMaxPrice for KL_USD return the
		// entity's whole-series values, not the window values.
		int chartAreaHeight = imageRect.height();
		int maxSubMin = getMaxSubMin();
		// A value of -1 means "no previous point yet", so no segment is drawn for it.
		int lastX = -1, lastY5 = -1, lastY10 = -1, lastY30 = -1;
		long initAverageData5[] = null, initAverageData10[] = null, initAverageData30[] = null;
		// averageMap may be null if no data existed when setImageData ran; the average lines are
		// then skipped.
		if(averageMap != null) {
			initAverageData5 = averageMap.get("5");
			initAverageData10 = averageMap.get("10");
			initAverageData30 = averageMap.get("20");
		}
		// Creates the shared gradient paints on first use once imageRect is known; they stay in
		// the static fields until resetLinearPaint or resetDrawState.
		fallVolLinearPaint = getFallVolLinearPaint();
		riseVolLinearPaint = getRiseVolLinearPaint();
		// Draws only the visible window from getFirstIndex to getLastIndex.
		for (int ii = firstIndex; ii <= lastIndex; ii++) {
			int x = index2PosX(ii);
			// The cast applies to the price difference, so the scaling runs in int arithmetic.
			// Example: high 1150, min 1000, chart 100, range 200 gives 150 * 100 / 200 = 75, so
			// the wick top is 25 pixels below imageRect.top.
			int heightY = (int)(imageData.elementAt(ii).getHigh() - getMinPrice()) * chartAreaHeight / maxSubMin;
			
			heightY = imageRect.top + chartAreaHeight - heightY;
			int openY = (int)(imageData.elementAt(ii).getOpen() - getMinPrice()) * chartAreaHeight / maxSubMin;
			
			openY = imageRect.top + chartAreaHeight - openY;
			int lowY =  (int)(imageData.elementAt(ii).getLow() - getMinPrice()) * chartAreaHeight / maxSubMin;
			lowY = imageRect.top + chartAreaHeight - lowY;
			int closeY = (int)(imageData.elementAt(ii).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;
			closeY = imageRect.top + chartAreaHeight - closeY;
			
			/**画均线*/
			if(initAverageData5 != null && initAverageData10 != null && initAverageData30 != null) {
				// Averages are -1 for the first period - 1 entries (see calcAverageData), so those
				// stay at y = -1 and no segment is drawn for them.
				int y5 = -1;
				if(initAverageData5[ii] >= 0) {
					y5 = (int)(initAverageData5[ii] - getMinPrice()) * chartAreaHeight / maxSubMin;
					y5 = imageRect.top + chartAreaHeight - y5;
				}
				
				int y10 = -1;
				if(initAverageData10[ii] >= 0) {
					y10 = (int)(initAverageData10[ii] - getMinPrice()) * chartAreaHeight / maxSubMin;
					y10 = imageRect.top + chartAreaHeight - y10;
				}
				int y30 = -1;
				if(initAverageData30[ii] >= 0) {
					y30 = (int)(initAverageData30[ii] - getMinPrice()) * chartAreaHeight / maxSubMin;
					y30 = imageRect.top + chartAreaHeight - y30;
				}
				// A segment needs a real previous y; the first defined average point only records
				// its position.
				if (lastY5 > 0)  
				{
					paint.setColor(colorAvlData5);
					canvas.drawLine(x, y5, lastX, lastY5, paint);
				}
				if (lastY10 > 0)  
				{
					paint.setColor(colorAvlData10);
					canvas.drawLine(x, y10, lastX, lastY10, paint);
				}
				if (lastY30 > 0)  
				{
					paint.setColor(colorAvlData30);
					canvas.drawLine(x, y30, lastX, lastY30, paint);
				}
				// lastX moves only inside this block, which runs only when all three average
				// arrays exist.
				lastX = x;
				lastY5 = y5;
				lastY10 = y10;
				lastY30 = y30;
			}
			
			// STROKE is set per candle because the falling branch switches to FILL and back.
			paint.setStyle(Paint.Style.STROKE);
			// Open minus close: negative is a rising candle, positive a falling one, zero a flat
			// one.
			int temp = (int)(imageData.elementAt(ii).getOpen() - imageData.elementAt(ii).getClose());
			//红色的线条
			if (temp < 0) {
				//画空心矩形
				paint.setColor(0xffb40000);
				// Rising candle: upper wick from high to close, lower wick from low to open,
				// hollow body between close and open.
				canvas.drawLine(x, heightY, x, closeY, paint);
				canvas.drawLine(x, lowY, x, openY, paint);
				
				// A body with zero pixel height is drawn 1 pixel tall so it stays visible.
				temp = (int)(openY - closeY);
				if(temp == 0) {
					temp = 1;
				}
				temp += closeY;
				canvas.drawRect(x - KLineWidthDiv2 + 1, closeY, x - KLineWidthDiv2 + 1 + kLineWidth - 2, temp, paint);
			}
			//绿色的线条
			else if (temp > 0) {
				//画实心矩形
				paint.setColor(0xff119624);
				// Falling candle: upper wick from high to open, lower wick from low to close.
				canvas.drawLine(x, heightY, x, openY, paint);
				canvas.drawLine(x, lowY, x, closeY, paint);
				
				temp = (int)(closeY - openY);
				if(temp == 0) {
					temp = 1;
				}
				temp += openY;
				canvas.drawRect(x - KLineWidthDiv2 + 1, openY, x - KLineWidthDiv2 + 1 + kLineWidth - 2, temp, paint);
				// The body is stroked and then filled so it appears solid.
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(x - KLineWidthDiv2 + 1, openY, x - KLineWidthDiv2 + 1 + kLineWidth - 2, temp, paint);
				paint.setStyle(Paint.Style.STROKE);
			}
			else {
				// Flat candle: a grey horizontal tick at the open across the body width and one
				// wick from high to low.
				paint.setColor(0xFF353535);
				//画实线
				canvas.drawLine(x - KLineWidthDiv2 + 1, openY, x + KLineWidthDiv2 - 1, openY, paint);
				canvas.drawLine(x, heightY, x, lowY, paint);
			}
		}
		
		/******************** 画左边 *************************/
		paint.setAntiAlias(true);
		// Same five-label scale as drawAuRT.
		paint.setTextSize(Utility.smallImageFontSize);
		long maxPrice = getMaxPrice();
		long minPrice = getMinPrice();
		long averagePrice = (maxPrice + minPrice) >> 1;
		int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
		paint.setColor(0xffb40000);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice, imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + fontHeight - 3, paint, canvas);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice((maxPrice - maxSubMin / 4), imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + (chartAreaHeight / 4) + (fontHeight >> 1) - 3, paint, canvas);
		paint.setColor(0xff000000);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(averagePrice, imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
		paint.setColor(0xff119624);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice((minPrice + maxSubMin / 4), imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + (chartAreaHeight * 3 / 4) + (fontHeight >> 1) - 3, paint, canvas);
		ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice, imageData.getPoint()), 
				leftRect.left + 1, imageRect.top + chartAreaHeight - 3, paint, canvas);
	}
	
	/**
	 * 根据当前X坐标获得当前数据的下标
	 * @param x
	 * @return index 
	 */
	private int posX2Index(int x) {
		// Inverse of index2PosX(int); any type other than RT_DEFAULT, KL_DEFAULT or KL_USD returns
		// -1.
		int index = -1;
		switch (drawType) {
		// 分时
		case DrawType.RT_DEFAULT :
			// Intraday: x is proportional to the full capability of the series, not to the number
			// of points loaded.
			index = (x - imageRect.left) * imageData.capability() / imageRect.width();
			break;
			// K线
		case DrawType.KL_DEFAULT :
		case DrawType.KL_USD :
			// Each candle occupies kLineWidth pixels starting at kLineIndexOffset. Example with
			// width 6: x = imageRect.left gives (-3) / 6, which Java truncates to 0, so the result
			// is kLineIndexOffset.
			index = (x - imageRect.left - (kLineWidth >> 1)) / kLineWidth + kLineIndexOffset;
			
			break;
		default :
			break;
		}
		return index;
	}
	
	/**
	 * 根据当前数据的下标获得X坐标
	 * @param index
	 * @return x
	 */
	private int index2PosX(int index) {
		// K-line types return the center of the candle's slot: slot (index - offset) times the
		// width plus half the width.
		if(drawType == DrawType.KL_DEFAULT || drawType == DrawType.KL_USD) {
			return imageRect.left + (index - kLineIndexOffset) * kLineWidth + (kLineWidth >> 1);
		} 
		else {
			// Intraday types spread capability() slots across the width. Example: width 300,
			// capability 240, index 120 gives left + 150.
			return imageRect.left + imageRect.width() * index / imageData.capability();
		}
	}
	
	/**
	 * 根据当前数据的下标获得X坐标
	 * @param index
	 * @param dataLength
	 * @return x (imageRect.left + (dataLength - index) * imageRect.width() / imageData.capability())
	 */
	private int index2PosX(int index, int dataLength) {
		// Only KL_DEFAULT takes the candle mapping here; every other type uses the reversed
		// intraday mapping.
		if(drawType == DrawType.KL_DEFAULT) {
			return imageRect.left + (index - kLineIndexOffset) * kLineWidth + (kLineWidth >> 1);
		} 
		else {
			// Reversed: x grows as index falls, so index == dataLength maps to the left edge and
			// index 0 to the right.
			return imageRect.left + (dataLength - index) * imageRect.width() / imageData.capability();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Takes the sizes from both specs as they are, whatever the measure mode.
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		super.setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
	
	/**
	 * A null argument leaves the current data and state unchanged. isSame false means new content,
	 * so the candle width and window are reset; true keeps the current scroll position and only
	 * recomputes the extremes.
	 */
	public void setImageData(IEntityData imageData_, boolean isSame) {
		
		if(imageData_ != null) {
			imageData = imageData_;
			//均线数据
			if(drawType == DrawType.KL_DEFAULT || drawType == DrawType.KL_USD) {
				// The cache must be cleared first, because getInitAverageData returns the existing
				// map when it is not null.
				if(averageMap != null) {
					averageMap.clear();
					averageMap = null;
				}
				// Rebuilt from the new data; it is null if the new data is empty.
				averageMap = getInitAverageData();
				// initKLine and calcKLineCurrentMax use imageRect and read elements, so
				// setDrawRect must have run and the data must be non-empty here.
				if(isSame == false) {
					kLineWidth = 6;
					initKLine();
				}
				else {
					calcKLineCurrentMax();
				}
			}
			else {
				// While the crosshair is active its position is kept; otherwise it moves to the
				// newest point.
				if(!isDrawIndexLine) {
					indexPosi = imageData.size() - 1;
				}
			}
		}
	}
	
	private void initKLine() {
		// KL_USD points one earlier because the last forex element is never drawn; an empty series
		// is clamped to 0 below.
		if(!isDrawIndexLine) {
			indexPosi = imageData.size() - 1;
			if(drawType == DrawType.KL_USD) {
				indexPosi = indexPosi - 1;
			}
		}
		if(indexPosi < 0) {
			indexPosi = 0;
		}
		//一屏能显示的K线数目，并让最后一根K线显示在屏幕内
		kLineNum = imageRect.width() / kLineWidth;
		// Puts the crosshair candle in the rightmost slot. Example: width 300 / 6 = 50 candles and
		// indexPosi 118 give offset 69, showing 69..118; fewer candles than slots clamp the offset
		// to 0.
		kLineIndexOffset = indexPosi - kLineNum + 1;
		if(kLineIndexOffset < 0) {
			kLineIndexOffset = 0;
		}
		calcKLineCurrentMax();
	}

	public int getIndexPosi() {
		return indexPosi;
	}

	public void setIndexPosi(int temp) {
		indexPosi = temp;
	}

	public boolean isDrawIndexLine() {
		return isDrawIndexLine;
	}

	/**
	 * Setting false always applies; setting true applies when the flag is false and is otherwise a
	 * no-op.
	 */
	public void setDrawIndexLine(boolean temp) {
		if(!temp || !isDrawIndexLine) {
			isDrawIndexLine = temp;
		}
	}
	
	/**
	 * 设置左边、抬头、中间图形和底部的矩形区域
	 * @param _leftRect
	 * @param _topRect
	 * @param _imageRect
	 * @param _bottomRect
	 */
	public void setDrawRect(Rect _leftRect, Rect _topRect, Rect _imageRect, Rect _bottomRect) {
		// References are stored without copying; the drawing code reads these rectangles on every
		// pass.
		topRect = _topRect;
		leftRect = _leftRect;
		imageRect = _imageRect;
		bottomRect = _bottomRect;
	}

	public int getDrawType() {
		return drawType;
	}
	
	/**
	 * Call before setImageData, whose K-line setup branches on this value.
	 */
	public void setDrawType(int temp) {
		drawType = temp;
	}

	public boolean isShowAverageLine()
	{
		return isShowAverageLine;
	}

	public void setIsShowAverageLine(boolean isShowAverageLine)
	{
		if(!this.isShowAverageLine || !isShowAverageLine) {
			this.isShowAverageLine = isShowAverageLine;
		}
	}
	
	/**
	 * 得到当前界面给大图的总的均线数据
	 * @return all average data
	 */
	private Map<String, long[]> getInitAverageData() {
		// Returns null for missing or empty data, and returns the cached map unchanged whenever
		// one exists.
		if(imageData == null || imageData.size() == 0) {
			return null;
		}
		else if(averageMap == null) {
			int len = imageData.size();
			// Forex averages leave out the last element, matching getLastIndex.
			if(drawType == DrawType.KL_USD) {
				len = len - 1;
			}
			long allClosePrice[] = new long[len];
			for(int ii = 0; ii < len; ii++) {
				allClosePrice[ii] = imageData.elementAt(ii).getClose();
			}
			
			// Keys are "5", "10" and "20"; every reader of averageMap uses these exact strings.
			Map<String, long[]> mapAverage = new HashMap<String, long[]>();
			mapAverage.put("5", calcAverageData(allClosePrice, 5));
			mapAverage.put("10", calcAverageData(allClosePrice, 10));
			mapAverage.put("20", calcAverageData(allClosePrice, 20));
			allClosePrice = null;
			return mapAverage;
		}
		else {
			return averageMap;
		}
	}
	
	/**
	 * 计算平均值
	 * @param data 当前收盘价
	 * @param para 平均参数值
	 * @return long[]
	 */
	private long[] calcAverageData(long[] data, int para) {
		// Simple moving average over the previous para values, including the current one, with the
		// same length as data.
		long[] average = new long[data.length];
		for(int ii = 0; ii < data.length; ii++) {
			// Only positions with a full window get a value. Example: para 5 and data
			// 10,20,30,40,50,60 give -1 four times, then 30 and 40.
			if(ii >= para - 1) {
				double temp = 0;
				for(int i = ii - para + 1; i <= ii; i++) {
					temp += data[i];
				}
				// Summed as double and rounded to the nearest long.
				average[ii] = Math.round(temp / para);
			} 
			else {
				// -1 marks "not enough data"; drawing and extreme scans check for values >= 0.
				average[ii] = -1;
			}
		}
		return average;
	}
	
	
	
	/**
	 * 释放当前画图界面所有变量信息占用内存，方便下一次新股票分时和K线画图数据的初始化
	 * 程序初始化新的画图，重新调用下面这个方法进行初始化
	 */
	
	public void resetDrawState() {
		// -1 matches no drawType case, so onDraw draws nothing until a new type is set.
		drawType = -1;
		paint.reset();
		indexPosi = -1;
		isDrawIndexLine = false;
		// Turns the average line on, unlike the field's initial false.
		isShowAverageLine = true;
		kLineIndexOffset = 0;
		kLineWidth = 6;
		kLineNum = 0;
		if(averageMap != null) {
			averageMap.clear();
			averageMap = null;
		}
		if(imageData != null) {
			imageData = null;
		}
		lastScrollKLineNum = 0;
		lastScrollStartX = -1;
		// These paints are static, so clearing them also makes every other instance rebuild them
		// on next use.
		fallVolLinearPaint = null;
		riseVolLinearPaint = null;
		// Only a request to the VM; the cleared references are what free the memory.
		System.gc();
	}
	
	/**计算期间画图区域中最大值最小值的差*/
	private int getMaxSubMin() {
		// Narrowed to int; a range of 0 (every price equal) becomes 1, so all points then sit at
		// the bottom.
		int temp1 = (int) (getMaxPrice() - getMinPrice());
		if(temp1 == 0) {
			temp1 = 1;
		}
		return temp1;
	}
	
	/**计算期间画图区域中第二组数据最大值最小值的差*/
	private int getMaxSubMin2() {
		// Same clamp for the second series used by drawFundRT.
		int temp1 = (int) (imageData.maxPrice2() - imageData.minPrice2());
		if(temp1 == 0) {
			temp1 = 1;
		}
		return temp1;
	}
	
	/**
	 * 动态计算当前界面要画的K线图首数据对应的index
	 * @return index
	 */
	private int getFirstIndex(){
		// The left edge maps to kLineIndexOffset for K-line types, so this is normally the offset
		// itself.
		return Math.max(posX2Index(imageRect.left), kLineIndexOffset);
	}
	
	/**
	 * 动态计算当前界面要画的K线图尾数据对应的index
	 * @return index
	 */
	private int getLastIndex(){
		// The window ends at the smallest of the right-edge index, the last full slot and the last
		// drawable element.
		int tempData = imageData.size() - 1;
		//外汇不画最后一条数据
		if(drawType == DrawType.KL_USD) {
			// Forex leaves out the newest element.
			tempData--;
		}
		return Math.min(posX2Index(imageRect.right), Math.min(kLineIndexOffset + kLineNum - 1, tempData));
	}
	
	/**
	 * 获得当前画图界面的最大价格
	 * @return kMaxPrice
	 */
	private long getMaxPrice(){
		// Only KL_DEFAULT uses the window extremes from calcKLineCurrentMax; every other type,
		// KL_USD included, uses the entity's own maxPrice.
		return drawType != DrawType.KL_DEFAULT ? imageData.maxPrice() : kMaxPrice;
	}
	
	/**
	 * 获得当前画图界面的最小价格
	 * @return kMinPrice
	 */
	private long getMinPrice(){
		// Same choice as getMaxPrice for the minimum.
		return drawType != DrawType.KL_DEFAULT ? imageData.minPrice() : kMinPrice;
	}
	
	/**
	 * 获得当前画图界面的最大的交易量
	 * @return kQuanMax
	 */
	private long getVoltotalMaxPrice(){
		// Same choice for the largest volume.
		return drawType != DrawType.KL_DEFAULT ? imageData.maxVol() : kQuanMax;
	}
	
	/**
	 * K线图界面中计算当前屏显示图片的最大交易量以及最大价格和最小价格
	 */
	private void calcKLineCurrentMax() {
		// Needs kLineIndexOffset and kLineNum set first, as initKLine does before calling this.
		int firstIndex = getFirstIndex(), lastIndex = getLastIndex();
		// Extremes start from the first visible candle so the scan does not depend on sentinel
		// values.
		IElementData currentArray = imageData.elementAt(firstIndex);
		kMaxPrice = currentArray.getHigh();
		kMinPrice = currentArray.getLow();
		kQuanMax = currentArray.getVol();
		long initAverageData5[] = null, initAverageData10[] = null, initAverageData30[] = null;
		// The call may build a new map, but the arrays are read from the averageMap field.
		if(getInitAverageData() != null) {
			initAverageData5 = averageMap.get("5");
			initAverageData10 = averageMap.get("10");
			initAverageData30 = averageMap.get("20");
		}
		
		// Scans the visible window so the scale fits only the candles on screen.
		for (int ii = firstIndex; ii <= lastIndex; ii++) {
			currentArray = imageData.elementAt(ii);
			kMaxPrice = Math.max(kMaxPrice, currentArray.getHigh());
			kMinPrice = Math.min(kMinPrice, currentArray.getLow());
			//判断最大值和最小值的时候，是判断均线的
			if(initAverageData5 != null && initAverageData10 != null && initAverageData30 != null) {
				// The -1 placeholders can never raise the maximum, so no check is needed here,
				// unlike the minimum below.
				kMaxPrice = Math.max(kMaxPrice, 
						Math.max(Math.max(initAverageData5[ii], initAverageData10[ii]), initAverageData30[ii]));
				if(initAverageData5[ii] >= 0) {
					kMinPrice = Math.min(kMinPrice, initAverageData5[ii]);
				}
				if(initAverageData10[ii] >= 0) {
					kMinPrice = Math.min(kMinPrice, initAverageData10[ii]);
				}
				if(initAverageData30[ii] >= 0) {
					kMinPrice = Math.min(kMinPrice, initAverageData30[ii]);
				}
			}
			kQuanMax = Math.max(kQuanMax, currentArray.getVol());
		}

		initAverageData5 = null;
		initAverageData10 = null;
		initAverageData30 = null;
	}
	
	/**
	 * 设置画图界面文字大小
	 * @param fondSize
	 */
	public void setTextSize(int fondSize)
	{
		this.textSize = fondSize;
	}
	
	/**获得线性渐变的k线画笔*/
	private Paint getFallVolLinearPaint() {
		// The gradient runs down the bottom third of imageRect (height * 3 / 9). Example: bottom
		// 300, height 180 gives a start at y = 240. Until imageRect is set this returns null.
		if(fallVolLinearPaint == null && imageRect != null) {
			fallVolLinearPaint = new Paint();
			// Three colors with null positions are spread evenly along the gradient, and CLAMP
			// repeats the end colors outside it.
			Shader mShader = new LinearGradient(
					0,imageRect.bottom - imageRect.height() * 3 / 9,
					0, imageRect.bottom,
		            new int[] {0xff39FFE1,0xff2CC9B2,0xff008572},
		            null , Shader.TileMode.CLAMP);
			fallVolLinearPaint.setShader(mShader);
			fallVolLinearPaint.setStyle(Paint.Style.FILL);
			// Alpha is set after the shader so the fill is slightly translucent.
			fallVolLinearPaint.setAlpha(0xE0);
		}
		return fallVolLinearPaint;
	}
	
	/**获得线性渐变的k线画笔*/
	private Paint getRiseVolLinearPaint() {
		// Same gradient region as the falling paint, with two colors and STROKE style.
		if(riseVolLinearPaint == null && imageRect != null) {
			riseVolLinearPaint = new Paint();
			Shader mShader = new LinearGradient(
					0,imageRect.bottom - imageRect.height() * 3 / 9,
					0, imageRect.bottom,
		            new int[] {0xffff8989,0xFFFF1E1E},
		            null , Shader.TileMode.CLAMP);
			riseVolLinearPaint.setShader(mShader);
			riseVolLinearPaint.setStyle(Paint.Style.STROKE);
		}
		return riseVolLinearPaint;
	}
	
	/**释放掉静态变量画笔，下次使用时重新创建*/
	public void resetLinearPaint() {
		// Forces both gradient paints to be rebuilt with the current imageRect on next use.
		fallVolLinearPaint = null;
		riseVolLinearPaint = null;
	}
	
	/**绘制股票实时分时里面的箭头*/
	private void drawArrows(int x, int y, int color, Canvas canvas) {
		// 上涨
		if(color == 0xffb40000) {
			// Rising arrow: a shaft from near topRect's top down to just above the baseline, with
			// its head at the top. The paint color set by the caller is used, and colors other
			// than these two constants draw nothing.
			canvas.drawLine(x+3, topRect.top + 5, x+3, y-2, paint);
			canvas.drawLine(x, topRect.top + 8, x + 3, topRect.top + 4, paint);
			canvas.drawLine(x+7, topRect.top + 8, x + 3, topRect.top + 4, paint);
		}
		//下跌
		else if(color == 0xff119624) {
			// Falling arrow: a 10-pixel shaft ending just above the baseline, with its head
			// pointing down at y - 1.
			canvas.drawLine(x+3, y - 12, x + 3, y - 2, paint);
			canvas.drawLine(x, y - 5, x+3, y - 1, paint);
			canvas.drawLine(x+7, y - 5, x+3, y - 1, paint);
		}
	}
}
