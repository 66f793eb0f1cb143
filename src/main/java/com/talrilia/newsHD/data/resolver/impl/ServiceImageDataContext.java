/*
 * Parcelable holder for a stock chart response: request id, time type and two string arrays that
 * ServiceImageDataContextParseUtil turns into a chart entity. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务端股票图整体数据上下文
 * 
 */
public class ServiceImageDataContext implements Parcelable {

	private int requestID;
	private int timetype;
	/**
	 * Attribute values, matched by position against the key ids for the request id.
	 */
	private String[] tempData = null;
	/**
	 * Chart records, each a comma-separated string of fields.
	 */
	private String[] bytesTempData = null;

	public ServiceImageDataContext(int requestID) {
		this.requestID = requestID;
	}

	private ServiceImageDataContext(Parcel in) {
		requestID = in.readInt();
		timetype = in.readInt();
		// createStringArray returns null for an array written as null, so null arrays survive the
		// round trip.
		tempData = in.createStringArray();
		bytesTempData = in.createStringArray();
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The order requestID, timetype, tempData, bytesTempData must stay aligned with the Parcel
	 * constructor.
	 */
	public void writeToParcel(Parcel out, int flages) {
		out.writeInt(requestID);
		out.writeInt(timetype);
		out.writeStringArray(tempData);
		out.writeStringArray(bytesTempData);
	}
	
	public static Parcelable.Creator<ServiceImageDataContext> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<ServiceImageDataContext> CREATOR = new Parcelable.Creator<ServiceImageDataContext>() {
		public ServiceImageDataContext createFromParcel(Parcel in) {
			return new ServiceImageDataContext(in);
		}

		public ServiceImageDataContext[] newArray(int size) {
			return new ServiceImageDataContext[size];
		}
	};

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public int getTimetype() {
		return timetype;
	}

	public void setTimetype(int timetype) {
		this.timetype = timetype;
	}

	public String[] getTempData() {
		return tempData;
	}

	public void setTempData(String[] tempData) {
		this.tempData = tempData;
	}

	public String[] getBytesTempData() {
		return bytesTempData;
	}

	public void setBytesTempData(String[] bytesTempData) {
		this.bytesTempData = bytesTempData;
	}

}
