/*
 * One gold chart point holding a time string plus price, previous close, high, low and volume as
 * longs, filled by setters. Through IElementData, price is read as the close, closePrice as the
 * previous close, and the time is passed through ImageUtil.formatDateType. Open and average are
 * always 0.
 */
package com.talrilia.newsHD.data.entity;

import com.talrilia.newsHD.image.basic.ImageUtil;

public class GoldImageElement implements IElementData {

	private String timeStr;
	private long price;//现价
	private long closePrice;//昨收
	private long highPrice;//最高
	private long lowPrice;//最低
	private long vol;//成交量
	
	
	//返回格式化后的时间
	@Override
	public String getTimestamp() {
		
		// Formatting runs on every call rather than once in setTimeStr, so the stored string stays
		// raw and callers that read timestamps repeatedly pay the formatting cost each time.
		return ImageUtil.formatDateType(timeStr);
	}
	@Override
	public long getOpen() {
		return 0;
	}
	@Override
	public long getHigh() {
		return highPrice;
	}
	@Override
	public long getLow() {
		return lowPrice;
	}
	@Override
	public long getClose() {
		return price;
	}
	@Override
	public long getPreClose() {
		return closePrice;
	}
	@Override
	public long getVol() {
		return vol;
	}
	@Override
	public long getAverage() {
		return 0;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	public void setPrice(long price) {
		this.price = price;
	}
	public void setClosePrice(long closePrice) {
		this.closePrice = closePrice;
	}
	public void setHighPrice(long highPrice) {
		this.highPrice = highPrice;
	}
	public void setLowPrice(long lowPrice) {
		this.lowPrice = lowPrice;
	}
	public void setVol(long vol) {
		this.vol = vol;
	}
	
}
