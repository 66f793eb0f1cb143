package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 反馈请求返回数据实体类
 * 
 * 
 */
public class FeedbackDataContext implements Parcelable {
	private int requestID;

	private String feedbackResult;

	public FeedbackDataContext(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's
	 * marshaled representation
	 * 
	 * @return a bitmask indicating the set of special object types marshalled
	 *         by the Parcelable.
	 */
	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special contents to flag.
		return 0;
	}

	/**
	 * Flatten this object in to a Parcel.
	 * 
	 * @param dest
	 *            The Parcel in which the object should be written.
	 * @param flags
	 *            Additional flags about how the object should be written. May
	 *            be 0 or PARCELABLE_WRITE_RETURN_VALUE.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fields are written in this order, and the Parcel constructor must read them back in
		// the same order.
		dest.writeInt(requestID);
		dest.writeString(feedbackResult);
	}

	// Parcelable 实现
	public static final Parcelable.Creator<FeedbackDataContext> CREATOR = new Parcelable.Creator<FeedbackDataContext>() {
		// Parcelable requires this static CREATOR to rebuild instances.
		public FeedbackDataContext createFromParcel(Parcel source) {
			return new FeedbackDataContext(source);
		}

		public FeedbackDataContext[] newArray(int size) {
			return new FeedbackDataContext[size];
		}
	};

	/**
	 * 获得Parcelable
	 * 
	 * @return Parcelable
	 */
	public static Parcelable.Creator<FeedbackDataContext> getCreator() {
		return CREATOR;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them.
	 */
	private FeedbackDataContext(Parcel source) {

		requestID = source.readInt();
		feedbackResult = source.readString();

	}

	public String getFeedBackResult() {
		return feedbackResult;
	}

	public void setFeedBackResult(String feedbackResult) {
		this.feedbackResult = feedbackResult;
	}

	public int getRequestID() {
		return requestID;
	}

}
