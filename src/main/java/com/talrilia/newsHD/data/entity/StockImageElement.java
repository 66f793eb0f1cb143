/*
 * Wraps a Hashtable of one chart point's fields, keyed by the HisDataDecoder constants, and
 * exposes them as typed getters. Missing keys, or a null table, give defaults: -1 for prices and
 * volumes, 0 for the two totals and an empty timestamp. Present values must be Long, because each
 * getter casts to it. StockImageEntity uses clone to fill skipped minutes of a real-time chart
 * with the last point carried forward.
 */
package com.talrilia.newsHD.data.entity;

import java.util.Hashtable;

public class StockImageElement implements IElementData {
	/**
	 * Held as given, not copied, so the setters below change the caller's table too.
	 */
	private Hashtable<Integer, Object> stockData = null;

	public StockImageElement(Hashtable<Integer, Object> stockData) {
		this.stockData = stockData;
	}

	@Override
	public long getPreClose() {
		long preClose = -1l;
		Object obj = objectForKey(HisDataDecoder.PRECLOSE);
		if (obj != null) {
			preClose = (Long) obj;
		}
		return preClose;
	}

	
	@Override
	public long getAverage(){
		long average = -1;
		Object obj = objectForKey(HisDataDecoder.AVERAGE);
		if (obj != null) {
			average = (Long) obj;
		}
		return average;
	}
	@Override
	public long getClose() {
		long close = -1l;
		Object obj = objectForKey(HisDataDecoder.CLOSE);
		if (obj != null) {
			close = (Long) obj;
		}
		return close;
	}

	@Override
	public long getHigh() {
		long high = -1l;
		Object obj = objectForKey(HisDataDecoder.HIGH);
		if (obj != null) {
			high = (Long) obj;
		}
		return high;
	}

	@Override
	public long getLow() {
		long low = -1l;
		Object obj = objectForKey(HisDataDecoder.LOW);
		if (obj != null) {
			low = (Long) obj;
		}
		return low;
	}

	@Override
	public long getOpen() {
		long open = -1l;
		Object obj = objectForKey(HisDataDecoder.OPEN);
		if (obj != null) {
			open = (Long) obj;
		}
		return open;
	}

	@Override
	public String getTimestamp() {
		String time = "";
		Object obj = objectForKey(HisDataDecoder.TIMESTAMP);
		if (obj != null) {
			// String.valueOf accepts any stored type, so the timestamp need not be stored as a
			// String.
			time = String.valueOf(obj);
		}
		return time;
	}

	@Override
	public long getVol() {
		long vol = -1l;
		Object obj = objectForKey(HisDataDecoder.VOL);
		if (obj != null) {
			vol = (Long) obj;
		}
		return vol;
	}
	
	public long getTurnover(){
		long turnover = -1l;
		Object obj = objectForKey(HisDataDecoder.TURNOVER);
		if (obj != null) {
			turnover = (Long) obj;
		}
		return turnover;
	}
	
	public long getTotalVol(){
		long totalVol = 0l;
		Object obj = objectForKey(HisDataDecoder.TOTALVOL);
		if (obj != null) {
			totalVol = (Long) obj;
		}
		return totalVol;
	}
	
	public long getTotalTurnover(){
		long totalTurnover = 0l;
		Object obj = objectForKey(HisDataDecoder.TOTALTURNOVER);
		if (obj != null) {
			totalTurnover = (Long) obj;
		}
		return totalTurnover;
	}
	
	public void setTotalVol(long totalVol){
		// Zero or negative totals are ignored, leaving any stored total as it is.
		if(totalVol > 0) setValueToKey(HisDataDecoder.TOTALVOL, totalVol);
	}
	
	public void setTotalTurnover(long totalTurnover){
		if(totalTurnover > 0) setValueToKey(HisDataDecoder.TOTALTURNOVER, totalTurnover);
	}
	
	public void setAverage(long average){
		// No positivity check here, unlike the two totals above.
		setValueToKey(HisDataDecoder.AVERAGE, average);
	}
	
	private Object objectForKey(Integer key) {
		return stockData == null ? null : stockData.get(key);
	}
	
	private void setValueToKey(Integer key, Object value) {
		// A null table makes every setter a no-op.
		if (stockData != null){
			stockData.put(key, value);
		}
	}
	public DateTime getDateTime() {
		return DateTime.getInstance(getTimestamp());
	}
	
	@Override
	public StockImageElement clone(){
		Hashtable<Integer,Object> temp = new Hashtable<Integer,Object>(7);
		temp.put(HisDataDecoder.TIMESTAMP, getTimestamp());
		temp.put(HisDataDecoder.CLOSE, getClose());
		temp.put(HisDataDecoder.AVERAGE, getAverage());
		temp.put(HisDataDecoder.TOTALVOL, getTotalVol());
		temp.put(HisDataDecoder.TOTALTURNOVER, getTotalTurnover());
		// The copy keeps price, average and running totals but zeroes volume and turnover; open,
		// high, low and previous close are left out, so they read -1.
		temp.put(HisDataDecoder.VOL,new Long(0));
		temp.put(HisDataDecoder.TURNOVER,new Long(0));
		return new StockImageElement(temp);
	}
}
