/*
 * Carries a request id and an innercodes string across Android component boundaries as a
 * Parcelable. writeToParcel and the private Parcel constructor must use the same order, int then
 * string, or the values would be read back into the wrong fields.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class MyGoodsDataContext implements Parcelable {

	private int requestID;

	private String innercodes;

	public MyGoodsDataContext(int requestID) {
		this.requestID = requestID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.requestID);
		dest.writeString(this.innercodes);
	}

	public static Parcelable.Creator<MyGoodsDataContext> getCreator() {
		return CREATOR;
	}

	/**
	 * Android looks up this static field to rebuild instances from a Parcel; getCreator returns
	 * the same object.
	 */
	public static final Parcelable.Creator<MyGoodsDataContext> CREATOR = new Parcelable.Creator<MyGoodsDataContext>() {
		public MyGoodsDataContext createFromParcel(Parcel in) {
			return new MyGoodsDataContext(in);
		}

		public MyGoodsDataContext[] newArray(int size) {
			return new MyGoodsDataContext[size];
		}
	};

	private MyGoodsDataContext(Parcel in) {
		this.requestID = in.readInt();
		this.innercodes = in.readString();
	}

	public String getInnercodes() {
		return innercodes;
	}

	public void setInnercodes(String innercode) {
		this.innercodes = innercode;
	}

}
