/*
 * Carries a my-goods sync reply as a Parcel. writeToParcel writes requestID, state and msg in that
 * order, and the private constructor that CREATOR calls reads them back in the same order, so a
 * new field must go in at the same place in both sequences.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable result of a my-goods sync: state 1 synced, 0 try later, any other value means msg
 * is shown to the user.
 */
public class MyGoodsManageDataContext implements Parcelable {

	/**
	 * Set only by a constructor; no getter reads it, but it still travels first in the Parcel.
	 */
	private int requestID;

	private int state;

	private String msg;

	public MyGoodsManageDataContext(int requestID) {
		this.requestID = requestID;
	}

	@Override
	public int describeContents() {
		// Zero: nothing in the Parcel is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeInt(this.requestID);
		dest.writeInt(this.state);
		dest.writeString(this.msg);
	}

	public static Parcelable.Creator<MyGoodsManageDataContext> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<MyGoodsManageDataContext> CREATOR = new Parcelable.Creator<MyGoodsManageDataContext>() {
		public MyGoodsManageDataContext createFromParcel(Parcel in) {
			return new MyGoodsManageDataContext(in);
		}

		public MyGoodsManageDataContext[] newArray(int size) {
			return new MyGoodsManageDataContext[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	private MyGoodsManageDataContext(Parcel in) {
		this.requestID = in.readInt();
		this.state = in.readInt();
		this.msg = in.readString();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
