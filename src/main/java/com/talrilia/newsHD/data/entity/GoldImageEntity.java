/*
 * Collects gold price points for a chart under the fixed name 国际黄金, keeping the highest high and
 * lowest low seen across every added point. The quote strings (new price, rise, change ratio,
 * high, low) are all computed from the point at index 0 and formatted through ImageUtil with
 * getPoint(). Methods for data this class has no source for return null or 0. Points must be added
 * before any quote method is called, and clear ends the object's use.
 */
package com.talrilia.newsHD.data.entity;

import com.talrilia.newsHD.image.basic.ImageUtil;

import java.util.ArrayList;

public class GoldImageEntity implements IEntityData {

	/**
	 * Points in insertion order; index 0 is the one every quote string reads.
	 */
	private ArrayList<GoldImageElement> imageEntity;
	private long maxPrice;
	private long minPrice;
	private String stockName = "国际黄金";
	private int imageType;

	public GoldImageEntity(int imageType) {
		this.imageType = imageType;
		imageEntity = new ArrayList<GoldImageElement>();
	}

	@Override
	public IElementData elementAt(int index) {
		return imageEntity.isEmpty() ? null : imageEntity.get(index);
	}

	/**
	 * Bounds are updated before the add, so disponseData can tell the first point by the list
	 * still being empty.
	 */
	public void addElement(GoldImageElement element) {
		disponseData(element);
		imageEntity.add(element);
	}

	private void disponseData(GoldImageElement element) {
		if (imageEntity.isEmpty()) {
			// The first point seeds both bounds, so no starting value can leak into maxPrice or
			// minPrice.
			maxPrice = element.getHigh();
			minPrice = element.getLow();
		} else {
			maxPrice = Math.max(maxPrice, element.getHigh());
			minPrice = Math.min(minPrice, element.getLow());
		}
	}

	@Override
	public int imageType() {
		return imageType;
	}

	@Override
	public long maxPrice() {
		return maxPrice;
	}

	@Override
	public long minPrice() {
		return minPrice;
	}

	@Override
	public long maxVol() {
		return 0l;
	}

	@Override
	public int size() {
		return imageEntity.size();
	}

	@Override
	public int capability() {
		return imageEntity.size();
	}

	@Override
	public String innerCode() {
		return null;
	}

	@Override
	public String stockMarkt() {
		return null;
	}

	@Override
	public String stockCode() {
		return null;
	}

	@Override
	public String stockName() {
		return stockName;
	}

	@Override
	public String newPrice() {
		long newPrice = elementAt(0).getClose();
		return ImageUtil.utilFuncIntToPrice(newPrice, getPoint());
	}

	@Override
	public String rise() {
		long newPrice = elementAt(0).getClose();
		long closePrice = elementAt(0).getPreClose();
		// Absolute change, e.g. close 2050 and previous close 2000 give 50 before formatting.
		return ImageUtil.utilFuncIntToPrice(newPrice - closePrice, getPoint());
	}

	@Override
	public String markUp() {
		long newPrice = elementAt(0).getClose();
		long yesterDataClose = elementAt(0).getPreClose();
		// Change ratio scaled by 100000 and truncated, e.g. close 2050 over previous close 2000
		// gives 100000*50/2000 = 2500; the previous close must be nonzero.
		return ImageUtil.getMrakUpStr(100l * 1000l * (newPrice - yesterDataClose)
				/ yesterDataClose);
	}

	@Override
	public String dateTime() {
		return null;
	}

	@Override
	public String highPrice() {
		long highPrice = elementAt(0).getHigh();
		return ImageUtil.utilFuncIntToPrice(highPrice, getPoint());
	}

	@Override
	public String openPrice() {
		return null;
	}

	@Override
	public String lowPrice() {
		long lowPrice = elementAt(0).getLow();
		return ImageUtil.utilFuncIntToPrice(lowPrice, getPoint());
	}

	@Override
	public String lastClosePriceStr() {
		return null;
	}

	@Override
	public long lastClosePrice() {
		return imageEntity.get(0).getPreClose();
	}

	@Override
	public String vol() {
		return null;
	}

	@Override
	public String turnover() {
		return null;
	}

	@Override
	public String turnoverRatio() {
		return null;
	}

	@Override
	public String volumeRate() {
		return null;
	}

	@Override
	public String totalVol() {
		return null;
	}

	@Override
	public String totalTurnover() {
		return null;
	}

	@Override
	public String peratio() {
		return null;
	}

	@Override
	public String circulation() {
		return null;
	}

	@Override
	public String unchange() {
		return null;
	}

	@Override
	public String bullish() {
		return null;
	}

	@Override
	public String bearish() {
		return null;
	}

	@Override
	public int getPoint() {
		return 2;
	}

	@Override
	public void clear() {
		if (!imageEntity.isEmpty()) {
			imageEntity.clear();
		}
		// Nulling the list means any later call that touches the points throws, so clear must come
		// last.
		imageEntity = null;
	}

	@Override
	public long maxPrice2() {
		return 0;
	}

	@Override
	public long minPrice2() {
		return 0;
	}

}
