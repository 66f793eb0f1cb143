/*
 * Carries a raw XML response string and the id of the request that produced it. writeToParcel
 * writes requestID and then the XML. The private constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class XmlDataContext implements Parcelable{

	private int requestID;
	private String xmlContent;
	public XmlDataContext(int requestID){
		this.requestID = requestID;
	}
	
	public int getRequestID(){
		return this.requestID;
	}
	
	public void setXml(String xml){
		this.xmlContent = xml;
	}
	
	public String getXml(){
		return this.xmlContent;
	}
	public static Parcelable.Creator<XmlDataContext> getCreator(){
		return CREATOR;
	}
	
	/**
	 * The read order must match writeToParcel, integer first and then the string.
	 */
	private XmlDataContext(Parcel source){
		requestID = source.readInt();
        xmlContent = source.readString();
    }
    
	/**
	 * Android looks up this static field by the name CREATOR when it unparcels the object.
	 */
	public static final Parcelable.Creator<XmlDataContext> CREATOR  = new Creator<XmlDataContext>() {
		@Override
		public XmlDataContext createFromParcel(Parcel source) {
			return new XmlDataContext(source);
		}

		@Override
		public XmlDataContext[] newArray(int size) {
			return new XmlDataContext[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(xmlContent);
	}

}
