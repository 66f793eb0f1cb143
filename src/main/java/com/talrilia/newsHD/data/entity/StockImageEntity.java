/*
 * Holds one stock's chart points for one chart type together with quote text fields, and keeps
 * running price and volume bounds as points arrive. addElement first widens the bounds from the
 * incoming point. For real-time charts (type 0) it then pads the list so each point sits at its
 * minute slot within the 240-minute session, and finally appends the point. setAttributeByID must
 * set the stock code (id 3) before any real-time point is added or getPoint is called. It must
 * also set the last close (id 23) before the first real-time point, because both the padding and
 * the symmetric price range read it.
 */
package com.talrilia.newsHD.data.entity;

import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class StockImageEntity implements IEntityData {

	/**
	 * Chart type passed to the constructor; only DATA_TYPE_RT triggers minute padding and the
	 * symmetric bound rules.
	 */
	public static final int DATA_TYPE_RT = 0;
	public static final int DATA_TYPE_KL_5 = 1;
	public static final int DATA_TYPE_KL_15 = 2;
	public static final int DATA_TYPE_KL_30 = 3;
	public static final int DATA_TYPE_KL_60 = 4;
	public static final int DATA_TYPE_KL = 5;
	public static final int DATA_TYPE_KL_WEEK = 6;
	public static final int DATA_TYPE_KL_MONTH = 9;
	
	/**
	 * HHMM trading spans, end inclusive. Together they make 240 minutes, matching capability().
	 */
	private static final int[][] STOCK_TRADETIMES = { { 930, 1130 },
			{ 1300, 1500 } };

	private ArrayList<StockImageElement> imageEntity = null;
	private long maxPrice;
	private long minPrice;
	private long maxVol;
	/**
	 * -1 marks the last close as not yet set, which maxPrice and minPrice check.
	 */
	private long lastClosePrice = -1;

	private String innerCode;
	private String stockMarkt;
	private String stockCode;
	private String stockName;
	private String newPrice;
	private String rise;
	private String markUp;
	private String dateTime;
	private String highPrice;
	private String openPrice;
	private String lowPrice;
	private String lastClosePriceStr;
	private String vol;
	private String turnover;
	private String turnoverRatio;
	private String volumeRate;
	private String totalVol;
	private String totalTurnover;
	private String peratio;
	private String circulation;
	private String unchange;
	private String bullish;
	private String bearish;

	private int imageType;
	/**
	 * Cached padding point, built from the last close on first use.
	 */
	private StockImageElement lastImageElement;

	public StockImageEntity(int imageType) {
		this.imageType = imageType;
		int cap = stockDataCapacity(imageType);
		imageEntity = new ArrayList<StockImageElement>(cap);
	}

	/**
	 * Order matters: bounds come from the incoming point only, because padding points never pass
	 * through disposeData.
	 */
	public void addElement(StockImageElement element) {
		disposeData(element);
		fillTime(element);
		imageEntity.add(element);
	}

	private void fillTime(StockImageElement element) {
		if (imageType == DATA_TYPE_RT) {
			int newIndex = HisDataDecoder.findIndex(STOCK_TRADETIMES,
					element.getDateTime());
			if (size() == 0) {
				if (newIndex > 0) {
					// Pads the slots before the first point's minute with one shared last-close
					// point, e.g. a first point at 9:33 lands at index 3 after three pads.
					for (int ii = 0; ii < newIndex; ii++) {
						imageEntity.add(getLastImageElement());
					}
				}
			} else {
				StockImageElement currLastElement = imageEntity.get(size() - 1);
				int lastIndex = HisDataDecoder.findIndex(STOCK_TRADETIMES,
						currLastElement.getDateTime());
				int num = newIndex - lastIndex;
				// Same minute as the last point: the last point is dropped so the new one replaces
				// it.
				if (num == 0) {
					imageEntity.remove(size() - 1);
				} else if (num >= 1) {
					// Fills skipped minutes with one shared clone, e.g. last point at index 1 and
					// new point at 4 adds two clones at 2 and 3; a negative gap pads nothing.
					StockImageElement clone = currLastElement.clone();
					for (int ii = 0; ii < num - 1; ii++) {
						imageEntity.add(clone);
					}
				}
			}
		}
	}

	private void disposeData(IElementData element) {
		// Types outside these cases leave every bound untouched.
		switch (imageType) {
		case DATA_TYPE_RT:
			disposeRTData(element);
			break;
		case DATA_TYPE_KL_5:
		case DATA_TYPE_KL_15:
		case DATA_TYPE_KL_30:
		case DATA_TYPE_KL_60:
		case DATA_TYPE_KL:
		case DATA_TYPE_KL_WEEK:
		case DATA_TYPE_KL_MONTH:
			disposeKLData(element);
			break;
		}
	}

	private void disposeRTData(IElementData element) {
		long close = element.getClose();
		long average = element.getAverage();
		// Averages are divided by ten except for codes starting with 900, e.g. 10050 becomes 1005.
		if (!stockCode.startsWith("900")){
			average = element.getAverage() / 10;
		}
		long vol = element.getVol();
		if (imageEntity.isEmpty()) {
			// The first point seeds the bounds, and a non-positive average is kept out of the
			// minimum.
			maxPrice = Math.max(close, average);
			minPrice = close;
			if(average > 0){
				minPrice = Math.min(minPrice, average);
			}
			
			maxVol = vol;
		}
		maxPrice = Math.max(maxPrice, Math.max(close, average));
		// Non-positive close or average values never lower the minimum.
		if(close > 0){
			minPrice = Math.min(minPrice, close);
		}
		if(average > 0){
			minPrice = Math.min(minPrice, average);
		}
		maxVol = Math.max(maxVol, vol);
	}

	private void disposeKLData(IElementData element) {
		// The first bar seeds the bounds; later bars only widen them.
		if (imageEntity.isEmpty()) {
			maxPrice = element.getHigh();
			minPrice = element.getLow();
			maxVol = element.getVol();
		}
		maxPrice = Math.max(maxPrice, element.getHigh());
		minPrice = Math.min(minPrice, element.getLow());
		maxVol = Math.max(maxVol, element.getVol());
	}

	@Override
	public StockImageElement elementAt(int index) {
		// Null only when the list is empty; a bad index on a non-empty list throws
		// IndexOutOfBoundsException.
		return imageEntity.isEmpty() ? null : imageEntity.get(index);
	}

	@Override
	public int imageType() {
		return imageType;
	}

	@Override
	public long maxPrice() {
		if (imageType == DATA_TYPE_RT) {
			if (lastClosePrice != -1) {
				// Widens the range to be symmetric about the last close, e.g. last close 1000, max
				// 1005, min 970: 2000 > 1975, so the result is 2000 - 970 = 1030, giving
				// 970..1030.
				if (lastClosePrice * 2 > (maxPrice + minPrice))
					return lastClosePrice * 2 - minPrice;
				else
					return maxPrice;
			} else {
				return maxPrice;
			}
		} else
			return maxPrice;
	}

	@Override
	public long maxVol() {
		return maxVol;
	}

	@Override
	public long minPrice() {
		if (imageType == DATA_TYPE_RT) {
			if (lastClosePrice != -1) {
				// Mirror of maxPrice, e.g. last close 1000, max 1020, min 990: 2000 < 2010, so the
				// result is 2000 - 1020 = 980.
				if (lastClosePrice * 2 < (maxPrice + minPrice))
					return lastClosePrice * 2 - maxPrice;
				else
					return minPrice;
			} else {
				return minPrice;
			}
		} else
			return minPrice;
	}
	
	@Override
	public long maxPrice2() {
		return 0;
	}

	@Override
	public long minPrice2() {
		return 0;
	}

	public void setAttributeByID(int id, String value) {
		// Ids with no case are ignored.
		switch (id) {
		case 1:
			this.innerCode = value;
			break;
		case 2:
			this.stockMarkt = value;
			break;
		case 3:
			this.stockCode = value;
			break;
		case 4:
			this.stockName = value;
			break;
		case 5:
			this.newPrice = value;
			break;
		case 6:
			this.rise = value;
			break;
		case 7:
			// A percent sign is appended unless CommonUtils.isNull reports the value null.
			this.markUp = !CommonUtils.isNull(value) ? value + "%" : value;
			break;
		case 8:
			this.turnoverRatio = !CommonUtils.isNull(value) ? value + "%"
					: value;
			break;
		case 9:
			this.vol = value;
			break;
		case 16:
			this.turnover = value;
			break;
		case 17:
			this.volumeRate = value;
			break;
		case 20:
			this.openPrice = value;
			break;
		case 21:
			this.highPrice = value;
			break;
		case 22:
			this.lowPrice = value;
			break;
		case 23:
			this.lastClosePriceStr = value;
			// Keeps the text and its long form from ImageUtil.getFloatToLong; the long drives the
			// real-time range and padding.
			this.lastClosePrice = ImageUtil.getFloatToLong(value);
			break;
		case 24:
			this.dateTime = value;
			break;
		case 25:
			this.totalVol = value;
			break;
		case 32:
			this.totalTurnover = value;
			break;
		case 33:
			this.peratio = value;
			break;
		case 34:
			this.circulation = value;
			break;
		case 35:
			this.unchange = value;
			break;
		case 36:
			this.bullish = value;
			break;
		case 37:
			this.bearish = value;
			break;
		}
	}

	public int size() {
		return imageEntity.size();
	}

	/**
	 * 240 is the two trading spans of 120 minutes each.
	 */
	public int capability() {
		return 240;
	}

	/**
	 * Every type yields 240, so this only sets the list's initial capacity.
	 */
	private static int stockDataCapacity(int imageType) {
		switch (imageType) {
		case 1:
			return 240;
		case 2:
			return 240;
		case 3:
			return 240;
		case 4:
			return 240;
		case 5:
			return 240;
		case 6:
			return 240;
		default:
			return 240;
		}
	}

	@Override
	public int getPoint() {
		return stockCode.startsWith("900") ? 3 : 2;
	}

	@Override
	public String innerCode() {
		return innerCode;
	}

	@Override
	public String stockMarkt() {
		return stockMarkt;
	}

	@Override
	public String stockCode() {
		return stockCode;
	}

	@Override
	public String stockName() {
		return stockName;
	}

	@Override
	public String newPrice() {
		return newPrice;
	}

	@Override
	public String rise() {
		return rise;
	}

	@Override
	public String markUp() {
		return markUp;
	}

	@Override
	public String dateTime() {
		// Timestamp of the latest point; needs at least one point.
		return elementAt(imageEntity.size() - 1).getTimestamp();
	}

	@Override
	public String highPrice() {
		return this.highPrice;
	}

	@Override
	public String openPrice() {
		return openPrice;
	}

	@Override
	public String lowPrice() {
		return lowPrice;
	}

	@Override
	public long lastClosePrice() {
		return lastClosePrice;
	}

	@Override
	public String vol() {
		return vol;
	}

	@Override
	public String turnover() {
		return turnover;
	}

	@Override
	public String volumeRate() {
		return volumeRate;
	}

	@Override
	public String totalVol() {
		return totalVol;
	}

	@Override
	public String totalTurnover() {
		return totalTurnover;
	}

	@Override
	public String peratio() {
		return peratio;
	}

	@Override
	public String circulation() {
		return circulation;
	}

	@Override
	public String unchange() {
		return unchange;
	}

	@Override
	public String bullish() {
		return bullish;
	}

	@Override
	public String bearish() {
		return bearish;
	}

	@Override
	public String lastClosePriceStr() {
		return lastClosePriceStr;
	}

	@Override
	public String turnoverRatio() {
		return turnoverRatio;
	}

	public StockImageElement getLastImageElement() {
		if (lastImageElement == null) {
			Hashtable<Integer, Object> temp = new Hashtable<Integer, Object>();
			temp.put(HisDataDecoder.CLOSE, lastClosePrice);
			// Average is stored times ten, the same scale that disposeRTData divides incoming
			// averages by.
			temp.put(HisDataDecoder.AVERAGE, lastClosePrice *10);
			temp.put(HisDataDecoder.VOL, new Long(0));
			temp.put(HisDataDecoder.TURNOVER, new Long(0));
			// Cached, so every padding slot shares this one object, and a later change to
			// lastClosePrice is not seen.
			lastImageElement = new StockImageElement(temp);
		}

		return lastImageElement;
	}

	@Override
	public void clear() {
		if (imageEntity != null) {
			imageEntity.clear();
			imageEntity = null;
		}
		lastImageElement = null;
		// After this the list is null, so any later call that reads points throws.
		System.gc();
	}
}
