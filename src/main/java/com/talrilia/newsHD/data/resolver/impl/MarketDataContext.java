/*
 * Holds one market quote as strings (name, code, price, rise, markup and time) and carries it
 * through an Android Parcel. Fields are written and read back in the same fixed order. Area and
 * description are not parceled, so they are null in a copy rebuilt from a Parcel. The price, rise,
 * markup and time getters replace missing or "N.A." values with "--".
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.image.basic.ImageUtil;

public class MarketDataContext implements Parcelable{

	private int requestID ;
	private String marketName ;
	private String marketPrice ;
	private String marketRise ;
	private String marketMarkup ;
	private String marketTime ;
	private String area ;
	private String description ;
	private String marketCode ;
	public MarketDataContext(){
		
	}
	public MarketDataContext(int id) {
		this.requestID = id;
	}
	@Override
	public int describeContents() {
		// No file descriptors are written, so the flag mask is 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The private Parcel constructor reads these values in exactly this order; adding or
		// moving a field here needs the same change there.
		dest.writeInt(requestID);
		dest.writeString(marketCode);
		dest.writeString(marketName);
		dest.writeString(marketPrice);
		dest.writeString(marketRise);
		dest.writeString(marketMarkup);
		dest.writeString(marketTime);
	}
	
	
	public static Creator<MarketDataContext> getCreator() {
		return CREATOR;
	}
	private MarketDataContext(Parcel p) {
		requestID = p.readInt();
		marketCode=p.readString();
		marketName = p.readString();
		marketPrice = p.readString();
		marketRise = p.readString();
		marketMarkup= p.readString();
		marketTime = p.readString();
	}

	/**
	 * Android finds this field through reflection by the name CREATOR, so it must stay public,
	 * static and keep that name.
	 */
	public static final Creator<MarketDataContext> CREATOR = new Creator<MarketDataContext>() {
		public MarketDataContext createFromParcel(Parcel in) {
			return new MarketDataContext(in);
		}

		public MarketDataContext[] newArray(int size) {
			return new MarketDataContext[size];
		}
	};
	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getMarketPrice() {
		return getValue(this.marketPrice);
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getMarketRise() {
		return getValue(this.marketRise);
	}

	public void setMarketRise(String marketRise) {
		this.marketRise = marketRise;
	}

	public String getMarketMarkup() {
		return getValue(this.marketMarkup);
	}

	public void setMarketMarkup(String marketMarkup) {
		this.marketMarkup = marketMarkup;
	}
	
	public String getMarketTime() {
		// The raw time goes through ImageUtil.formatDateType first, and getValue then checks the
		// formatted result.
		return getValue(ImageUtil.formatDateType(marketTime));
	}
	public void setMarketTime(String marketTime) {
		this.marketTime = marketTime;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getMarketCode() {
		return marketCode;
	}
	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}
	
	/**
	 * Turns a value that fails CommonUtils.isNull, or "N.A." in any letter case, into "--"; any
	 * other text is returned unchanged.
	 */
	private  String getValue(String value)
	{
		
		if(CommonUtils.isNull(value)){
			value = "--";
		}else if("N.A.".equalsIgnoreCase(value)){
			value = "--";
		}
		return value;
	}
	
}
