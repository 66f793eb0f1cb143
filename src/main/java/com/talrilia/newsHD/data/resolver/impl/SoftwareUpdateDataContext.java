/*
 * Moves a software update reply through a Parcel as requestID, then version name, version code and
 * download URL, written and read in that order. The fields are filled through setters and have no
 * getters, so they leave the object only by writeToParcel and come back through CREATOR and the
 * private Parcel constructor.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a software update reply: version name, version code and download URL.
 */
public class SoftwareUpdateDataContext implements Parcelable {

	private int requestID;

	private String versionName;

	/**
	 * Version code is stored as text, not a number, exactly as set.
	 */
	private String versionCode;

	private String softurl;

	/**
	 * Only the request id is fixed here; the other fields stay null until set.
	 */
	public SoftwareUpdateDataContext(int requestID) {
		this.requestID = requestID;
	}

	@Override
	public int describeContents() {
		// Zero: the Parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeInt(this.requestID);
		dest.writeString(this.versionName);
		dest.writeString(this.versionCode);
		dest.writeString(this.softurl);
	}

	public static Parcelable.Creator<SoftwareUpdateDataContext> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<SoftwareUpdateDataContext> CREATOR = new Parcelable.Creator<SoftwareUpdateDataContext>() {
		public SoftwareUpdateDataContext createFromParcel(Parcel in) {
			return new SoftwareUpdateDataContext(in);
		}

		public SoftwareUpdateDataContext[] newArray(int size) {
			return new SoftwareUpdateDataContext[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	private SoftwareUpdateDataContext(Parcel in) {
		this.requestID = in.readInt();
		this.versionName = in.readString();
		this.versionCode = in.readString();
		this.softurl = in.readString();
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setSofturl(String softurl) {
		this.softurl = softurl;
	}

}
