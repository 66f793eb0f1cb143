/*
 * Static helpers for drawing stock charts. Signed numbers or strings map to rise, fall or flat
 * colors and arrow images. Fixed-point longs become price, percentage and 万/亿 volume strings, and
 * compact timestamps are reformatted. Trade-time spans, written as HHMM integers, become minute
 * offsets for the X axis. findIndex and calcTimeLineNums share getTimeSpanLenght,
 * utilFuncLongToVol rounds through getOver, and getStringWeight reuses one static Paint whose text
 * size it sets on every call.
 */
package com.talrilia.newsHD.image.basic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.CommonUtils;

public class ImageUtil {
	public static final int DATETYPE = 0;
	public static final String DPRT = "dpRT";
	public static final int KL_BOTTOM = 2;
	public static final int KL_HEAD = 4;
	public static final int RT_BOTTOM = 2;
	public static final int RT_HEAD = 4;
	public static final String STOCKKL = "stockKL";
	public static final String STOCKRT = "stockRT";
	public static final int TIMETYPE = 1;
	public static final int colorRise = 0xffb40000;
	public static final int colorFall = 0xff119624;
	public static final int colorLevel = 0xff353535;
	/**
	 * Same values as colorFall and colorLevel.
	 */
	public static final int colorFall_ = 0xff119624;
	public static final int colorLevel_ = 0xff353535;	

	/**
	 * RT和KL不同的数据区域
	 */
	public class DrawType {
		/**
		 * Plain int codes; getDrawType returns 0 or 1, which equal RT_DEFAULT and KL_DEFAULT
		 * numerically.
		 */
		public static final int RT_DEFAULT = 0;
		public static final int KL_DEFAULT = 1;
		public static final int RT_FURTURES = 2;
		public static final int RT_STOCKFURTURES = 3;
		public static final int RT_FUND = 4;
		public static final int KL_USD = 5;
		public static final int RT_AU = 6;
	}

	/**
	 * 根据数字获得对应的颜色
	 * 
	 * @param value
	 * @return
	 */
	public static int utilFuncGetPriceColor(int value) {
		if (value > 0) {
			return colorRise;

		} else if (value < 0) {
			return colorFall;
		} else {
			return colorLevel;
		}
	}

	/**
	 * Reads the mutable RTInfoText fields at call time, so reassigning them changes the result.
	 */
	public static int utilFuncGetPriceColor2(int value) {
		if (value > 0) {
			return RTInfoTextRed;

		} else if (value < 0) {
			return RTInfoTextGreen;
		}else{
			return RTInfoTextlevel;
		}
	}
	
	
	/**
	 * 根据字符串获得对应颜色
	 * 
	 * @param value
	 * @return
	 */
	public static int utilFuncGetPriceColor(String value) {
		int color = colorLevel;
		if (!CommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				color = colorRise;
			} else if (value.startsWith("-")) {
				color = colorFall;
			}
		}
		return color;
	}
	
	/**
	 * Unlike the other string overloads, an unsigned or empty value gets this fixed neutral color
	 * instead of colorLevel.
	 */
	public static int utilFuncGetPriceColor3(String value) {
		int color = 0xffb9b9b9;//其它颜色
		if (!CommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				color = colorRise;
			} else if (value.startsWith("-")) {
				color = colorFall;
			}
		}
		return color;
	}
	
	
/**一些文字颜色*/


    public static int RTInfoTextRed=0xffff5a5a;//RT信息栏上涨字色
    /**
     * These three are public and non-final, so any caller can reassign them.
     */
    public static int RTInfoTextGreen=0xff68dc59;//RT信息栏下跌字色
    public static int RTInfoTextlevel=0xfff0f0f0;//RT信息栏平盘字色
	/**
	 * 根据字符串获得对应颜色，无法解析为数字时返回平盘色
	 * 
	 * @param value
	 * @return
	 */
	public static int utilFuncGetPriceColor2(String value) {
		int color = colorLevel;
		if (!CommonUtils.isNull(value)) {
			int tempColor;
			if (value.startsWith("+")) {
				tempColor = colorRise;
			} else if (value.startsWith("-")) {
				tempColor = colorFall;
			} else {
				// An unsigned number counts as a rise, e.g. "1.2".
				tempColor = colorRise;
			}
			try {
				// Zero in any form, such as "0.00" or "-0", becomes flat, because -0.0 == 0 is
				// true. Text that does not parse, such as "abc", leaves color at colorLevel,
				// because the assignment below is skipped.
				double dvalue = Double.parseDouble(value);
				if (dvalue == 0) {
					tempColor = colorLevel;
				}
				color = tempColor;
			} catch (Exception e) {

			}
		}
		return color;
	}

	/**
	 * 根据 正负号， 返回对应的上涨/下跌 箭头图片。
	 * 
	 * @param value
	 * @return
	 */
	public static int utilFuncGetImage(String value) {
		// 0 means no image; it is returned when the value carries no leading sign.
		int image = 0;
		if (!CommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				image = R.drawable.arrow_rise2;
			} else if (value.startsWith("-")) {
				image = R.drawable.arrow_fall2;
			}
		}
		return image;
	}

	/**
	 * 价格绝对值
	 * 
	 * @param value
	 * @return
	 */
	public static String utilFuncGetPriceValue(String value) {
		if (CommonUtils.isNull(value)) {
			value = "--";
		} else {
			if (value.startsWith("+")) {
				// Only one leading sign is removed: "+1.5" gives "1.5".
				value = value.substring(1);
			} else if (value.startsWith("-")) {
				value = value.substring(1);
			}
		}
		return value;
	}

	public static String utilFuncGetPriceValue(String value, String num) {
		// num is only a fallback; it is returned unchanged when value is empty.
		if (!CommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				num = value.substring(1);
			} else if (value.startsWith("-")) {
				num = value.substring(1);
			} else {
				num = value;
			}
		}
		return num;
	}

	/**
	 * <p>
	 * Description: 将长整型转成字符串显示
	 * </p>
	 * 
	 * @param intValue
	 * @param Decimal
	 * @return
	 */
	public static String utilFuncIntToPrice(long intValue, int Decimal) {
		if(Decimal!=0){
			// A negative Decimal is clamped to 0 but still takes this branch, so 5 becomes "5.0".
			if(Decimal<0) Decimal=0;
			int decimalBase = 1;
			StringBuffer strInt = new StringBuffer();
			for(int i=0;i<Decimal;i++){
				decimalBase = decimalBase * 10;
			}
			// For example, 12345 with Decimal 2 gives "123." + "45" = "123.45". -5 with Decimal 2
			// is negated first, giving "-0." + "05".
			if (intValue >= 0) {
				strInt.append(intValue/decimalBase).append(".");
			} else {
				intValue = - intValue;
				strInt.append("-").append(intValue/decimalBase).append(".");
			}
			
			
			StringBuffer strDecimal = new StringBuffer();
			
			int decimalB = 1;
			for(int i=0;i<Decimal;i++){
				decimalB = decimalB * 10;
			}
			
			strDecimal.append(intValue%decimalB);
			//补全0 如intValue为80 Decimal为3则strDecimal要为080
			while (strDecimal.length() < Decimal) {
				strDecimal.insert(0, '0');
			}
			return strInt.toString() + strDecimal.toString();
		}else{
			return Long.toString(intValue);
		}
	}
	
	
	public static String int2Percentage(long intValue) {
		
		// The value has three implied decimals; two are kept and the third rounds. For 12345:
		// intfront 12, intbabk 1234 - 1200 = 34, gewei 5 lifts it to 35, giving "12.35%".
		int intfront = (int) (Math.abs(intValue) / 1000);
		int intbabk = (int) (Math.abs(intValue) / 10 - intfront * 1000 / 10);
		int gewei = (int) Math.abs(intValue) % 10;
		StringBuffer sbf = new StringBuffer(10);
			
			
				if (intValue < 0) {
					sbf.append("-");
			
				}
				
					if(gewei>=5){
						intbabk++;
					}
				
				// Rounding can carry into the whole part: 99995 gives intbabk 100, so it becomes
				// "100.00%".
				if(intbabk>=100){
					 intfront++;
			    	 sbf.append(intfront).append(".");
			    	 sbf.append("00");
			    }else{
					sbf.append(intfront).append(".");
					if(intbabk<10){
					 sbf.append('0');
					}
					sbf.append(intbabk);
			       }
				sbf.append("%");
			
				return sbf.toString();
		
	}
	
	public static String getMrakUpStr(long intValue) {
		
			int intfront = (int) (Math.abs(intValue) / 1000);
			int intbabk = (int) (Math.abs(intValue) / 10 - intfront * 1000 / 10);
			int gewei = (int) Math.abs(intValue) % 10;
			StringBuffer sbf = new StringBuffer(10);
			
			// Same arithmetic as int2Percentage, but positive values get "+" and zero gets no
			// sign: 12345 gives "+12.35%" and 0 gives "0.00%".
			if (intValue < 0) {
				sbf.append("-");
		
			}
			else if(intValue>0){
				sbf.append("+");
			}
			
			if(gewei>=5){
				intbabk++;
			}
			if(intbabk>=100){
				intbabk-=100;
				intfront++;
			}
			sbf.append(intfront).append(".");
			
			if (intbabk < 10) {
				sbf.append('0');
		
			} 
		    sbf.append(intbabk).append("%");
			
			return sbf.toString();
		
	}
	
	/**
	 * <p>
	 * Description: 将成交量转成字符串显示，如125600转成12.56万
	 * </p>
	 * 
	 * @param intValue
	 * @return
	 */
	public static String utilFuncLongToVol(long intValue) {
		long volPart = intValue;
		long decimalPart = 0;
		int intWAN = 10000;// 一万
		int intYI = 100000000;// 一亿
		char unit = ' ';
		if (volPart >= intYI) {
			volPart = volPart / intYI;
			// Above one 亿 the two decimals come from the millions digits, and the next digit
			// rounds: 123456789 gives 1, then 23 + getOver(1234) = 23, giving "1.23亿".
			decimalPart = intValue / 1000000 % 100
					+ getOver(intValue / 100000);
			unit = '亿';
		} else if (volPart >= intWAN) {
			volPart = volPart / intWAN;
			// For example, 125600 gives volPart 12 and decimalPart 56 + getOver(12560) = 56,
			// giving "12.56万". Values below 10000 get no unit or decimals.
			decimalPart = intValue / 100 % 100 + getOver(intValue / 10);
			unit = '万';
		}
		// Rounding can reach 100: 129960 gives 99 + 1, so volPart becomes 13 and the decimals
		// drop, giving "13万".
		if (decimalPart >= 100) {
			volPart++;
			decimalPart -= 100;
		}
		StringBuffer sbf = new StringBuffer(32);
		sbf.append(volPart);
		// Whole parts of 100 or more drop their decimals: 1234567 gives "123万".
		if (volPart < 100 && decimalPart > 0) {
			sbf.append('.').append(decimalPart < 10 ? "0" : "").append(
					decimalPart);
		}
		if (unit != ' ') {
			sbf.append(unit);
		}

		return sbf.toString();
	}

	/**
	 * <p>
	 * Description: 字符串空处理
	 * </p>
	 * 
	 * @param value
	 * @return
	 */
	public static String utilFuncString(String value) {
		// Empty input, as judged by CommonUtils.isNull, becomes "0".
		value = CommonUtils.isNull(value) ? "0" : value;
		return value;
	}
	
	/**
	 * 绘制文字，空字符串不绘制
	 * 
	 * @param str
	 * @param x
	 * @param y
	 * @param paint
	 * @param canvas
	 */
	public static void drawText(String str, float x, float y, Paint paint,Canvas canvas) {
		if (str == null || "".equals(str))
			return;
		canvas.drawText(str, x, y, paint);
	}
	
	/**
	 * 得到单行行高
	 * @param p
	 * @return
	 */
	public static int getLineHeight(Paint p){
		//加2个像素作为缓冲
		return getFontHeight(p.getFontMetrics()) + 2;
	}
	
	/**
	 * 得到字体字符高度信息
	 * @param fm
	 * @return
	 */
	public static int getFontHeight(Paint.FontMetrics fm) { 
		// Android reports ascent as a negative offset above the baseline, so descent - ascent is
		// the full glyph height, rounded up.
		return (int) Math.ceil( fm.descent - fm.ascent ); 
	}
	
	/**
	 * 根据分时交易时间段获得时间在交易时间段中的位置，用于分时线条的X轴坐标
	 * @param tradeTimes
	 * @param time
	 * @return
	 */
	public static int findIndex(int[][] tradeTimes, int time){
		// A time outside every span returns 0.
		int posNum = 0 ;
		//时间段累加数
		int timeSpanAcc = 0 ;
		
		for(int i = 0;i < tradeTimes.length; i ++){
			int[] timespan = tradeTimes[i];
			if(inTimeSpan(time, timespan)){
				//在某一交易时间段内
				int endM = time % 100 - timespan[0] % 100;
				int h = (time/100 - timespan[0]/100) * 60;
				posNum = h + endM + timeSpanAcc;
				break;
			}else{
				timeSpanAcc += getTimeSpanLenght(timespan);
			}
		}
		
		return posNum;
	}
	
	/**
	 * 判断在走势交易时间区间内
	 * @param time
	 * @param timespan
	 * @return
	 */
	private static boolean inTimeSpan(int time, int[] timespan){
		// A span whose end is not after its start, such as one crossing midnight, never matches,
		// although getTimeSpanLenght still counts its length.
		if(timespan[1] > timespan[0] && time >= timespan[0] && time <= timespan[1])
			return true;
		else
			return false;
	}
	
	/**
	 * 计算走势图分钟数
	 * @param tradeTimes
	 * @return
	 */
	public static int calcTimeLineNums(int[][] tradeTimes){
		int num = 0;
		// For {{930,1130},{1300,1500}} the sum is 120 + 120 = 240.
		for(int i = 0;i < tradeTimes.length; i ++){
			int[] timespan = tradeTimes[i];
			num += getTimeSpanLenght(timespan);
		}
		return num;
	}
	
	/**
	 * 获取时间段分钟长度
	 * @param timespan
	 * @return
	 */
	private static int getTimeSpanLenght(int[] timespan){
		//右端减去左端的分钟差，例如0930--1500，差330分钟
		int rtnValue = timespan[1] % 100 - timespan[0] % 100 + (timespan[1] / 100 - timespan[0] / 100) * 60;
		// A span crossing midnight, such as 2100 to 0230, first gives 30 - 1140 = -1110, and
		// adding 1440 yields 330.
		if (timespan[1] < timespan[0]) {
			rtnValue += 24 * 60;
		}
		return rtnValue;
	}
	/**
	 * 根据时间类型获取画图类型
	 * @param timetype
	 * @return
	 */
	public static int getDrawType(int timetype){
		int type = 0;
		switch(timetype){
		// Codes 1 to 6 and 9 give 1; every other code gives 0.
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 9:
			type = 1;
			break;
		}
		return type;
	}
	
	/**
	 * 根据时间类型获取图表标题
	 * @param timeType
	 * @return
	 */
	public static String getImageTitle(int timeType){
		String title = "";
		// Code 5 and any unlisted code give an empty title.
		switch(timeType){
		case 3:
			title = "日K";
			break;
		case 7:
			title = "周K";
			break;
		case 8:
			title = "月K";
			break;
		case 1:
			title = "1分";
			break;
		case 4:
			title = "5分";
			break;
		case 2:
			title = "15分";
			break;
		case 9:
			title = "分时走势";
			break;
		case 6:
			title = "60分";
			break;
		}
		return title;
	}
	
	public static int getStringWeight(String string,int fontSize){
		// The shared static paint is reused, so its text size is set on every call before
		// measuring.
		paint.setTextSize(fontSize);
		return (int)paint.measureText(string);
	}
	private static Paint paint = new Paint();
	
	
	/**
	 * 根据 时间 如： 200901190900 转换成: 2009-01-19 09:00
	 * @param date
	 * @return
	 */
	public static String formatDate(String date){
		String f = "";
		if(CommonUtils.isNull(date)){
			return f;
		}
		StringBuffer sbf = new StringBuffer(16);
		if (date.length() >= 12){
			// Characters after the twelfth are ignored, and input shorter than 12 characters
			// yields "".
			sbf.append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-").append(date.substring(6, 8)).append(" ").append(date.substring(8, 10)).append(":").append(date.substring(10, 12));
			f = sbf.toString();
		}
		return f.trim();
	}
	
	/**
	 * type 0 返回YYYY-mm-dd
	 * type 1 返回hh:mm
	 * @param date
	 * @param type
	 * @return
	 */
	public static String formatDate(String date, int type){
		String f = "";
		if(CommonUtils.isNull(date)){
			return f;
		}
		StringBuffer sbf = new StringBuffer(16);
		if (date.length() >= 12){
			// A type other than 0 or 1 yields "".
			if (type == 0) {
				sbf.append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-").append(date.substring(6, 8));
			} else if (type == 1){
				sbf.append(date.substring(8, 10)).append(":").append(date.substring(10, 12));
			}
			f = sbf.toString();
		}
		return f.trim();
	}
	
	/**
	 * 根据 时间 如： 2009-01-19 09:00 转换成: 01-19 09:00
	 * @param date
	 * @return
	 */
	public static String formatDateType(String date){
		String f = "";
		if(CommonUtils.isNull(date)){
			return f;
		}
		StringBuffer sbf = new StringBuffer(16);
		
		// 去掉前5位的年份部分
		if (date.length() >= 12){
			// Assumes the "YYYY-" prefix; shorter input is returned trimmed but otherwise
			// unchanged.
			sbf.append(date.substring(5));
		}else{
			sbf.append(date);
		}
		f = sbf.toString();
		
		return f.trim();
	}
	
	/**
	 * 去掉小数点转成长整型 123.45 -> 12345，失败返回-1
	 * @param p
	 * @return
	 */
	public static long getFloatToLong(String p){
		long number = -1;
		if (CommonUtils.isNull(p)){
			return number;
		}
		String price = "";
		int i = p.indexOf(".");
		if (i == -1) {
			price = p;
		}else{
			// Only the first dot is removed, so "1.2.3" becomes "12.3", which fails to parse and
			// returns -1.
			price = p.substring(0, i) + p.substring(i + 1);
		}
		try {
			number = Long.parseLong(price);
		} catch (NumberFormatException e) {
		}
		return number;
	}
	/**
	 * 得到余数
	 * @param number
	 * @return  1-四舍五入
	 */ 
	public static int getOver(long number){
		int over = 0;
		
		int number_ = (int) number;
		// Negative numbers give a non-positive remainder, so they always return 0: -15 gives -5.
		over = number_ % 10;
		if(over >= 5) return 1;
		return 0;
	}
	
	/**
	 * 去掉末位并四舍五入
	 * @param number
	 * @return
	 */
	public static long getRound(long number){
		long num = number / 10;
		
		int number_ = (int) number;
		int over = number_ % 10;
		// For example, 1235 gives 124 and 1234 gives 123.
		if(over >= 5) return ++num;
		return num;
	}
	
	/**
	 * 得到字符串在手机上的长度
	 * @param string
	 * @return
	 */
	public static int stringWidth(String string){
		int width = 2;
		if (string != null && !"".equals(string)) {
			// A fresh Paint is made on every call at Utility.imageFontSize, and 2 pixels of
			// padding are added; null or empty input gives 2.
			Paint paint = new Paint();
			paint.setTextSize(Utility.imageFontSize);
			width = ((int)paint.measureText(string)) + 2;
		}
		return width;
	}
	
	public static int stringWidth_(String string){
		int width = 2;
		if (string != null && !"".equals(string)) {
			Paint paint = new Paint();
			// Same as stringWidth, but measured at Utility.smallImageFontSize.
			paint.setTextSize(Utility.smallImageFontSize);
			width = ((int)paint.measureText(string)) + 2;
		}
		return width;
	}
	
}
