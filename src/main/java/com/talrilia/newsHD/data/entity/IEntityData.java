/*
 * Contract for one chart's data set: points read by index through elementAt, the chart type, price
 * and volume bounds, size and capability, a point value used when formatting prices, and quote
 * text fields. In both implementations shown, text fields with no source return null, and clear
 * releases the points, so it must be the last call.
 */
package com.talrilia.newsHD.data.entity;

public interface IEntityData {

	public abstract IElementData elementAt(int index);

	public abstract int imageType();

	public abstract long maxPrice();

	public abstract long minPrice();

	public abstract long maxVol();

	public abstract long maxPrice2();

	public abstract long minPrice2();
	
	public abstract int size();

	public abstract int capability();

	/**
	 * GoldImageEntity hands this to ImageUtil.utilFuncIntToPrice along with each raw price.
	 */
	public abstract int getPoint();

	public abstract String innerCode();

	public abstract String stockMarkt();

	public abstract String stockCode();

	public abstract String stockName();

	public abstract String newPrice();

	public abstract String rise();

	public abstract String markUp();

	public abstract String dateTime();

	public abstract String highPrice();

	public abstract String openPrice();

	public abstract String lowPrice();

	public abstract String lastClosePriceStr();

	public abstract long lastClosePrice();

	public abstract String vol();

	public abstract String turnover();

	public abstract String turnoverRatio();

	public abstract String volumeRate();

	public abstract String totalVol();

	public abstract String totalTurnover();

	public abstract String peratio();

	public abstract String circulation();

	public abstract String unchange();

	public abstract String bullish();

	public abstract String bearish();

	public abstract void clear();
}
