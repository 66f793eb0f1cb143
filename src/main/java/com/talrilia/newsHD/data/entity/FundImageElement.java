/*
 * One fund chart point holding a timestamp, a unit net value, a net value and a szprice value,
 * each set and read through plain accessors. Through IElementData it exposes the unit net value as
 * the close and szprice as the average. It reports 0 for open, high, low, previous close and
 * volume.
 */
package com.talrilia.newsHD.data.entity;

public class FundImageElement implements IElementData{
	private String timestamp;
	private long unitnetvalue;
	private long netvalue;
	private long szprice;

	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public long getUnitnetvalue() {
		return unitnetvalue;
	}
	public void setUnitnetvalue(long user) {
		this.unitnetvalue = user;
	}
	public long getNetvalue() {
		return netvalue;
	}
	public void setNetvalue(long total) {
		this.netvalue = total;
	}
	public long getSzprice() {
		return szprice;
	}
	public void setSzprice(long index) {
		this.szprice = index;
	}
	
	@Override
	public long getOpen() {
		return 0;
	}
	@Override
	public long getHigh() {
		return 0;
	}
	@Override
	public long getLow() {
		return 0;
	}
	@Override
	public long getClose() { 
		// This is the value that FundImageEntity's newPrice and markUp read and format.
		return unitnetvalue ;
	}
	@Override
	public long getPreClose() {
		return 0;
	}
	@Override
	public long getVol() {
		return 0;
	}
	@Override
	public long getAverage() {
		return szprice;
	}

}
