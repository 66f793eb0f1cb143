/*
 * Collects forex chart points in the order they are added and answers IEntityData queries from
 * them. addElement folds each new point's high and low into the running maxPrice and minPrice
 * before appending it, so the range covers every point added. The quote getters (newPrice,
 * openPrice, highPrice, lowPrice, lastClosePriceStr, dateTime) read the last element and format it
 * through ImageUtil with getPoint's value. Fields with no forex meaning return null, 0 or -1.
 * clear() nulls the list, so it has to be the last call made on an instance.
 */
package com.talrilia.newsHD.data.entity;

import com.talrilia.newsHD.image.basic.ImageUtil;

import java.util.ArrayList;

//外汇走势图
public class ForexImageEntity implements IEntityData {
	/**
	 * Code and name are fixed at construction and no setter changes them.
	 */
	private String stockCode = "USDX";
	private String stockName = "美元指数";
	private int imageType;
	private ArrayList<ForexImageElement> imageEntity;
	/**
	 * Running extremes over the highs and lows of all added points, kept by disponseData. Both
	 * stay 0 until the first point arrives.
	 */
	private long maxPrice;
	private long minPrice;
	
	public ForexImageEntity(int type){
		imageType = type;
		imageEntity = new ArrayList<ForexImageElement>();
	}
	
	@Override
	public String bearish() {
		return null;
	}

	@Override
	public String bullish() {
		return null;
	}

	@Override
	public int capability() {
		return 0;
	}

	@Override
	public String circulation() {
		return null;
	}

	@Override
	public void clear() {
		if (!imageEntity.isEmpty())
			imageEntity.clear();		
		// Drops the list itself, so size() and every getter that reads elements can no longer be
		// used afterwards.
		imageEntity = null;
	}

	@Override
	public String dateTime() {
		int size = size();
		return size == 0 ? null : imageEntity.get(size - 1).getTimestamp();
	}

	@Override
	public IElementData elementAt(int index) {
		// An empty list gives null for any index. Otherwise the index must be in range, or
		// ArrayList throws.
		return imageEntity.isEmpty() ? null : imageEntity.get(index);
	}

	@Override
	public int getPoint() {
		// Passed as the second argument to ImageUtil.utilFuncIntToPrice by every price getter in
		// this class.
		return 3;
	}

	@Override
	public String highPrice() {
		int size = size();
		return size == 0 ? null : ImageUtil.utilFuncIntToPrice(imageEntity.get(size - 1).getHigh(), this.getPoint());
	}

	@Override
	public int imageType() {
		return imageType;
	}

	@Override
	public String innerCode() {
		return null;
	}

	@Override
	public long lastClosePrice() {
		int size = size();
		// -1 stands for no data. markUp relies on this, because it computes only when this value
		// is positive.
		return size == 0 ? -1 : imageEntity.get(size - 1).getPreClose();
	}

	@Override
	public String lastClosePriceStr() {
		int size = size();
		return size == 0 ? null : ImageUtil.utilFuncIntToPrice(imageEntity.get(size - 1).getPreClose(), this.getPoint());
	}

	@Override
	public String lowPrice() {
		int size = size();
		return size == 0 ? null : ImageUtil.utilFuncIntToPrice(imageEntity.get(size - 1).getLow(), this.getPoint());
	}

	@Override
	public String markUp() {
		String value = null;
		long lastPrice = lastClosePrice();
		// Skipped, leaving null, when there are no points or the previous close is 0 or less. That
		// also keeps the division below from dividing by zero.
		if (lastPrice > 0){
			long newPrice = imageEntity.get(size() - 1).getClose();
			// The difference is scaled by 100*1000 before integer division so extra digits
			// survive. For example, close 1050 and preClose 1000 give 50*100000/1000 = 5000.
			long tempValue = ((newPrice - lastPrice)*100*1000/lastPrice);
			value = ImageUtil.getMrakUpStr(tempValue);
		}			
		return value;
	}

	@Override
	public long maxPrice() {
		return maxPrice;
	}

	@Override
	public long maxVol() {
		return -1;
	}

	@Override
	public long minPrice() {
		return minPrice;
	}

	@Override
	public String newPrice() {
		int size = size();
		return size == 0 ? null : ImageUtil.utilFuncIntToPrice(imageEntity.get(size - 1).getClose(), this.getPoint());
	}

	@Override
	public String openPrice() {
		int size = size();
		return size == 0 ? null : ImageUtil.utilFuncIntToPrice(imageEntity.get(size - 1).getOpen(), this.getPoint());
	}

	@Override
	public String peratio() {
		return null;
	}

	@Override
	public String rise() {
		return null;
	}

	@Override
	public int size() {
		return imageEntity.size();
	}

	@Override
	public String stockCode() {
		return this.stockCode;
	}

	@Override
	public String stockMarkt() {
		return null;
	}

	@Override
	public String stockName() {
		return this.stockName;
	}

	@Override
	public String totalTurnover() {
		return null;
	}

	@Override
	public String totalVol() {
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
	public String unchange() {
		return null;
	}

	@Override
	public String vol() {
		return null;
	}

	@Override
	public String volumeRate() {
		return null;
	}
	
	public void addElement(ForexImageElement element) {
		// Extremes are updated before the add, because disponseData treats an empty list as the
		// signal for the first point.
		this.disponseData(element);
		imageEntity.add(element);
	}
	
	private void disponseData(ForexImageElement imageElement) {
		// The first point seeds both extremes instead of being compared with the initial 0, which
		// would otherwise hold minPrice at 0 for positive prices.
		if (imageEntity.isEmpty()){
			maxPrice = imageElement.getHigh();
			minPrice = imageElement.getLow();
		} else {
			maxPrice = Math.max(maxPrice, imageElement.getHigh());
			minPrice = Math.min(minPrice, imageElement.getLow());
		}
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
