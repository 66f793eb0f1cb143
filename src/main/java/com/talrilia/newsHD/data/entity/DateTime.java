/*
 * Holds an hour and a minute taken from a timestamp; instances come only from getInstance, since
 * the constructor is private.
 */
package com.talrilia.newsHD.data.entity;

/**
 * The time of day of a chart point.
 */
public class DateTime {

	private int hour;

	private int minute;

	private DateTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * Reads the hour and minute from a yyyyMMddHHmm timestamp (its last four digits), e.g.
	 * "201211161305" gives 13:05. A missing or non-numeric timestamp gives 00:00.
	 */
	public static DateTime getInstance(String timestamp) {
		int hhmm = 0;
		try {
			// Only the last four digits count: "930" gives 09:30. Surrounding spaces are trimmed
			// first.
			hhmm = (int) (Long.parseLong(timestamp.trim()) % 10000);
		} catch (Exception e) {
			// 无效时间按 00:00 处理
		}
		return new DateTime(hhmm / 100, hhmm % 100);
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
