/*
 * Defines the integer keys that identify a chart point's fields, a table from layout resource ids
 * to the fields each layout carries, and findIndex, which maps a clock time to a minute slot
 * across a day's trading spans. Spans are {start, end} pairs written as HHMM integers. findIndex
 * walks them in order, adding the length of every span it passes, so a time in a later span is
 * numbered after all minutes of the earlier ones.
 */
package com.talrilia.newsHD.data.entity;

import com.talrilia.newsHD.R;

import java.util.HashMap;

public class HisDataDecoder {
	// 时间0
	public static final Integer TIMESTAMP = new Integer(0);
	// 开盘1
	public static final Integer OPEN = new Integer(1);
	// 最高2
	public static final Integer HIGH = new Integer(2);
	// 最低3
	public static final Integer LOW = new Integer(3);
	// 收盘4
	public static final Integer CLOSE = new Integer(4);
	// 昨收5
	public static final Integer PRECLOSE = new Integer(5);
	// 成交量6
	public static final Integer VOL = new Integer(6);
	// 均价7
	public static final Integer AVERAGE = new Integer(7);
	// 成交额8
	public static final Integer TURNOVER = new Integer(8);
	//总成交量9
	public static final Integer TOTALVOL  = new Integer(9);
	//总成交额10
	public static final Integer TOTALTURNOVER  = new Integer(10);
	// 在图层layout和数据内容的hash
	public static final HashMap<Integer, int[]> RETURN_IMAGE_DATA = new HashMap<Integer, int[]>();

	static {
		// Keys are R.string resource ids, and the arrays unbox the Integer constants; real-time
		// layouts list four fields and every K-line period lists the same seven.
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT, new int[] {
				TIMESTAMP, CLOSE, TURNOVER, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT_ZS, new int[] {
				TIMESTAMP, CLOSE, AVERAGE, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_KLINE, new int[] {
				TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_FIVE_MIN, new int[] {
				TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_FIFTEEN_MIN, new int[] {
				TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_THIRTY_MIN, new int[] {
				TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_HOUR, new int[] {
				TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_WEEK, new int[] {
				TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_MONTH, new int[] {
				TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_SEASON, new int[] {
				TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_KL_YEAR, new int[] {
				TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL });
	}

	public static int findIndex(int[][] tradeTimes, DateTime curr) {
		// HHMM form, e.g. 13:05 becomes 1305, so it compares directly with span bounds.
		int currTime = curr.getHour() * 100 + curr.getMinute();
		int index = 0;
		int lastSpanTime = 0;
		for (int spanIndex = 0; spanIndex < tradeTimes.length; spanIndex++) {
			int[] timespan = tradeTimes[spanIndex];
			if (inTimeSpan(currTime, timespan)) {
				int minNum = getMinNum(curr);
				int startMinutes = (timespan[0] / 100 * 60);
				// Minutes since the span start plus all earlier spans, e.g. with
				// {930,1130},{1300,1500} at 13:05: 785 - 780 + 120 = 125; a time in no span
				// returns 0.
				index = minNum - (timespan[0] % 100 + startMinutes)
						+ lastSpanTime;
				break;
			}
			lastSpanTime += getTimeSpanLenght(timespan);
		}
		return index;
	}

	private static boolean inTimeSpan(int time, int[] timespan) {
		// The end is inclusive (11:30 and 15:00 close their spans), and a span whose end is not
		// after its start never matches.
		return timespan[1] > timespan[0] && time >= timespan[0]
				&& time <= timespan[1];
	}

	private static int getMinNum(DateTime currTime) {
		return currTime.getHour() * 60 + currTime.getMinute();
	}

	private static int getTimeSpanLenght(int[] timespan) {
		// End minus start in minutes, e.g. {930,1130}: 30 - 30 + 2*60 = 120.
		int rtnValue = timespan[1] % 100 - timespan[0] % 100
				+ (timespan[1] / 100 - timespan[0] / 100) * 60;
		// A span crossing midnight gets a day added, though inTimeSpan never matches such a span.
		if (timespan[1] < timespan[0]) {
			rtnValue += 24 * 60;
		}
		return rtnValue;
	}
}
