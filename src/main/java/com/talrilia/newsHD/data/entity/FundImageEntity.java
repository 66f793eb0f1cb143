/*
 * Collects fund chart points and tracks the min and max of unit net value, net value and szprice
 * as each point is added. The quote getters treat element 0 as the newest point and element 1 as
 * the previous one. maxPrice/minPrice and maxPrice2/minPrice2 widen the unit net value and szprice
 * extremes by a tenth of themselves. Code and name come from setFundCode and setFundName, while
 * stockCode and stockName stay null.
 */
package com.talrilia.newsHD.data.entity;

import com.talrilia.newsHD.image.basic.ImageUtil;

import java.util.ArrayList;

public class FundImageEntity implements IEntityData {
	
	//记录最大值&最小值
	private long maxUnitnetvalue;
	private long minUnitnetvalue;
	
	private long maxNetvalue;
	private long minNetvalue;
	
	private long maxSzprice;
	private long minSzprice;
	
	
	private int imageType;
	private ArrayList<FundImageElement> imageEntity = null;
	private String fundCode;
	private String fundName;
	
	public FundImageEntity(int type) {
		imageType = type;		
		imageEntity = new ArrayList<FundImageElement>();
	}
	
	public String getFundCode(){
		return fundCode;
	}
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	public String getFundName(){
		return fundName;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	
	@Override
	public FundImageElement elementAt(int index) {
		// The covariant return type lets markUp and dateTime read fund fields without a cast. An
		// empty list gives null.
		return imageEntity.isEmpty() ? null : imageEntity.get(index);
	}
	
	public void addElement(FundImageElement element) {
		// Extremes must be folded in before the add, because disposeData seeds them when the list
		// is still empty.
		disposeData(element);
		imageEntity.add(element);		
	}
	
	//更新单位净值、净值和szprice的最大最小值
	private void disposeData(FundImageElement imageElement) {
		if(imageEntity.isEmpty()){
			// Chained assignment seeds min and max with the same first value, so later points
			// compare against real data instead of 0.
			maxUnitnetvalue = minUnitnetvalue = imageElement.getUnitnetvalue();	
			maxNetvalue = minNetvalue=imageElement.getNetvalue();
			maxSzprice = minSzprice = imageElement.getSzprice();
		}else{
			maxUnitnetvalue = Math.max(maxUnitnetvalue, imageElement.getUnitnetvalue());
			minUnitnetvalue = Math.min(minUnitnetvalue, imageElement.getUnitnetvalue());
			
			maxNetvalue = Math.max(maxNetvalue, imageElement.getNetvalue());
			minNetvalue = Math.min(minNetvalue, imageElement.getNetvalue());
			
			maxSzprice = Math.max(maxSzprice, imageElement.getSzprice());
			minSzprice = Math.min(minSzprice, imageElement.getSzprice());
		}
	}
	public long getMaxUnitnetvalue() {
		return maxUnitnetvalue;
	}
	public long getMinUnitnetvalue() {
		return minUnitnetvalue;
	}
	public long getMaxNetvalue() {
		return maxNetvalue;
	}
	public long getMinNetvalue() {
		return minNetvalue;
	}
	public long getMaxSzprice() {
		return maxSzprice;
	}
	public long getMinSzprice() {
		return minSzprice;
	}

	@Override
	public int size() {
		return imageEntity.size();
	}

	@Override
	public int getPoint() {
		return 4;
	}

	@Override
	public int imageType() {
		return this.imageType;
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
		return null;
	}

	//1.newPrice 
	@Override
	public String newPrice() {
		// Needs at least one element. The unit net value of element 0 is formatted using
		// getPoint's 4.
		long netValue = elementAt(0).getClose();
		return ImageUtil.utilFuncIntToPrice(netValue, this.getPoint());
	}

	//2.rise
	@Override
	public String rise() {
		return "";
	}

	//3.增长率
	@Override
	public String markUp() {	
		// Needs at least two elements and a nonzero close at index 1.
		FundImageElement first = elementAt(0);	
		long newNetValue = first.getClose();
		long preNetValue = elementAt(1).getClose();
		// Uses the same scaling as the other entities. For example, closes 10500 and 10000 give
		// 500*100000/10000 = 5000.
		long tempValue = ((newNetValue - preNetValue)*100*1000/preNetValue);
		return ImageUtil.getMrakUpStr(tempValue);
	}

	@Override
	public String dateTime() {	
		FundImageElement element = elementAt(0);
		return element.getTimestamp();
	}

	@Override
	public String highPrice() {
		return null;
	}

	@Override
	public String openPrice() {
		return null;
	}

	@Override
	public String lowPrice() {
		return null;
	}

	@Override
	public String lastClosePriceStr() {
		return null;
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

	//未实现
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
	public long lastClosePrice() {		
		return 0;
	}

	@Override
	public long maxPrice() {
		// Adds a tenth of the max as headroom using integer division. For example, a max of 12345
		// gives 12345 + 1234 = 13579.
		return maxUnitnetvalue + maxUnitnetvalue/10;
	}

	@Override
	public long minPrice() {
		// Subtracts a tenth as headroom. For example, a min of 12345 gives 12345 - 1234 = 11111.
		return minUnitnetvalue - minUnitnetvalue/10;
	}

	@Override
	public long maxPrice2() {
		return maxSzprice + maxSzprice/10;
	}

	@Override
	public long minPrice2() {
		return minSzprice - minSzprice/10;
	}
	
	@Override
	public long maxVol() {		
		return 0;
	}

	@Override
	public int capability() {
		// One less than the current point count, so an empty list gives -1.
		return imageEntity.size() - 1;
	}

	@Override
	public void clear() {
		// The null check lets clear run more than once. After clear, element access is gone, so it
		// must be the last call.
		if (imageEntity != null){
			imageEntity.clear();
			imageEntity = null;
		}		
		// Only a request to the JVM to collect garbage; nothing waits on it.
		System.gc();	
	}

}
