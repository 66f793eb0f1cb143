/*
 * Holds one forex chart point: open, high, low, close and previous close as long values, with a
 * string timestamp. Setters fill it and the IElementData getters read it back. Forex points carry
 * no average or volume, so both of those getters return -1.
 */
package com.talrilia.newsHD.data.entity;

//外汇走势图的一个点
public class ForexImageElement implements IElementData {
	
	private String timestamp;
	private long preClose;
	private long open;
	private long hight;
	private long low;
	private long close;
	
	@Override
	public long getAverage() {
		// -1 is the marker for a missing value here, and getVol uses the same marker.
		return -1;
	}

	@Override
	public long getClose() {
		return close;
	}

	@Override
	public long getHigh() {
		return hight;
	}

	@Override
	public long getLow() {
		return low;
	}

	@Override
	public long getOpen() {
		return open;
	}

	@Override
	public long getPreClose() {
		return preClose;
	}

	@Override
	public String getTimestamp() {
		return timestamp;
	}

	@Override
	public long getVol() {
		return -1;
	}

	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setPreClose(long preClose) {
		this.preClose = preClose;
	}

	public void setOpen(long open) {
		this.open = open;
	}

	public void setHight(long hight) {
		this.hight = hight;
	}

	public void setLow(long low) {
		this.low = low;
	}

	public void setClose(long close) {
		this.close = close;
	}

}
