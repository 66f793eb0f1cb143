/*
 * Holds one news article body (id, title, time, content, source, abstract and picture URL)
 * together with the request id it answers, and moves it across Android parcels. writeToParcel
 * writes the request id and then seven strings. The private Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Null strings are written as null and restored as
 * null.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新闻正文数据Context
 * 
 * 
 */

public class ServiceNewsDataContext implements Parcelable {

	// 数据请求命令id
	private int requestID = -1;

	// 新闻id
	private String newsid;

	// 新闻标题
	private String newstitle;

	// 新闻时间
	private String time;

	// 新闻正文
	private String newsContent;
	
	// 新闻出处来源
	private String media;
	
	// 摘要
	private String abstruct;
	
	
	// 图片url
	private String pictureUrl;

	/**
	 * 带参数的构造方法
	 * 
	 * @param requestId
	 *            上下文数据编号
	 */
	public ServiceNewsDataContext(int requestId) {
		this.requestID = requestId;
	}

	public static Creator<ServiceNewsDataContext> getCreator() {
		return CREATOR;
	}

	/**
	 * Reads must match writeToParcel exactly: requestID, newsid, newstitle, time, newsContent,
	 * media, abstruct, pictureUrl.
	 */
	private ServiceNewsDataContext(Parcel in) {
		requestID = (in.readInt());
		newsid = in.readString();
		newstitle = in.readString();
		time = in.readString();
		newsContent = in.readString();
		media = in.readString();
		abstruct = in.readString();
		pictureUrl = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * A new field must be written here and read at the same position in the Parcel constructor;
	 * any mismatch shifts every later string.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(requestID);
		out.writeString(newsid);
		out.writeString(newstitle);
		out.writeString(time);
		out.writeString(newsContent);
		out.writeString(media);
		out.writeString(abstruct);
		out.writeString(pictureUrl);
	}

	public static final Parcelable.Creator<ServiceNewsDataContext> CREATOR = new Parcelable.Creator<ServiceNewsDataContext>() {
		public ServiceNewsDataContext createFromParcel(Parcel in) {
			return new ServiceNewsDataContext(in);
		}

		public ServiceNewsDataContext[] newArray(int size) {
			return new ServiceNewsDataContext[size];
		}
	};

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newscontent) {
		this.newsContent = newscontent;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getAbstruct() {
		return abstruct;
	}

	public void setAbstruct(String abstruct) {
		this.abstruct = abstruct;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

}
