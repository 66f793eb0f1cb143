/*
 * Writes requestID, date, stock code, inner code and stock name to a Parcel in that order, and the
 * private constructor that CREATOR calls reads them back in the same order. Fields are filled only
 * by setters and have no getters, so they leave the object only through writeToParcel.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a 摇摇股 (shake for a stock) reply: date, stock code, inner code and name.
 */
public class YaoYaoGuDataContext implements Parcelable {

	private int requestID;

	private String date;

	private String stockCode;

	private String innerCode;

	private String stockName;

	/**
	 * Only the request id is set; the four strings stay null until their setters run, and null
	 * strings are written as such.
	 */
	public YaoYaoGuDataContext(int requestID) {
		this.requestID = requestID;
	}

	@Override
	public int describeContents() {
		// Zero: no file descriptors are in the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeInt(this.requestID);
		dest.writeString(this.date);
		dest.writeString(this.stockCode);
		dest.writeString(this.innerCode);
		dest.writeString(this.stockName);
	}

	public static Parcelable.Creator<YaoYaoGuDataContext> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<YaoYaoGuDataContext> CREATOR = new Parcelable.Creator<YaoYaoGuDataContext>() {
		public YaoYaoGuDataContext createFromParcel(Parcel in) {
			return new YaoYaoGuDataContext(in);
		}

		public YaoYaoGuDataContext[] newArray(int size) {
			return new YaoYaoGuDataContext[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	private YaoYaoGuDataContext(Parcel in) {
		this.requestID = in.readInt();
		this.date = in.readString();
		this.stockCode = in.readString();
		this.innerCode = in.readString();
		this.stockName = in.readString();
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	/**
	 * Inner code is kept apart from the stock code; both are plain text.
	 */
	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

}
