/*
 * Holds one currency's code, name, rate text, update time and selected flag, and moves them
 * through a Parcel. writeToParcel and the private Parcel constructor list the fields in the same
 * order, with requestID first; CREATOR, also returned by getCreator, is what rebuilds an instance
 * from a Parcel.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 汇率数据Context: one currency with its rate against the US dollar.
 */
public class RateDataContext implements Parcelable {

	private int requestID;

	//货币代码, e.g. "USDUSD"
	private String currencyShort;
	//货币名称
	private String currencyName;
	//汇率 (numeric text)
	private String currencyRate;
	//更新时间
	private String updateTime;
	//是否选中
	private boolean selected;

	public RateDataContext(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * Builds a row with no request id, which stays 0, and no update time, which stays null; both
	 * are still written when parcelled.
	 */
	public RateDataContext(String currencyShort, String currencyName, String currencyRate,
			boolean selected) {
		this.currencyShort = currencyShort;
		this.currencyName = currencyName;
		this.currencyRate = currencyRate;
		this.selected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeInt(this.requestID);
		dest.writeString(this.currencyShort);
		dest.writeString(this.currencyName);
		dest.writeString(this.currencyRate);
		dest.writeString(this.updateTime);
		// Written as 1 for true and 0 for false; the reader treats any nonzero value as true.
		dest.writeInt(this.selected ? 1 : 0);
	}

	public static Parcelable.Creator<RateDataContext> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<RateDataContext> CREATOR = new Parcelable.Creator<RateDataContext>() {
		public RateDataContext createFromParcel(Parcel in) {
			return new RateDataContext(in);
		}

		public RateDataContext[] newArray(int size) {
			return new RateDataContext[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	private RateDataContext(Parcel in) {
		this.requestID = in.readInt();
		this.currencyShort = in.readString();
		this.currencyName = in.readString();
		this.currencyRate = in.readString();
		this.updateTime = in.readString();
		this.selected = in.readInt() != 0;
	}

	public String getCurrencyShort() {
		return currencyShort;
	}

	public void setCurrencyShort(String currencyShort) {
		this.currencyShort = currencyShort;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	/**
	 * Returned as text; callers that compute with it must parse it.
	 */
	public String getCurrencyRate() {
		return currencyRate;
	}

	public void setCurrencyRate(String currencyRate) {
		this.currencyRate = currencyRate;
	}

	/**
	 * No getter exists for the update time; it leaves this object only through writeToParcel.
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
