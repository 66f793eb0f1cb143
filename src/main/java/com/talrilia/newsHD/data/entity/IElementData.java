/*
 * Read access to one chart point: previous close, average, close, high, low, open, volume and
 * timestamp text.
 */
package com.talrilia.newsHD.data.entity;

public interface IElementData {

	public abstract long getPreClose();

	public abstract long getAverage();

	public abstract long getClose();

	public abstract long getHigh();

	public abstract long getLow();

	public abstract long getOpen();

	public abstract String getTimestamp();

	public abstract long getVol();
	

}
