/*
 * Carries a request id and a list of news entities across Android parcels. writeToParcel flattens
 * the id, the list size and then 24 strings per entity. The private Parcel constructor, reached
 * through CREATOR, reads them back in the same order into new NewsEntityData objects. Write order
 * and read order form one contract: adding, dropping or moving a field on one side only shifts
 * every later string.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.util.LogUtils;
import com.talrilia.newsHD.xmlpullhandler.Utils;

import java.util.ArrayList;

//新闻数据上下文
public class NewsDataContext implements Parcelable{
	
    //数据请求命令id
    private int requestID = -1;
    
	//新闻列表
    private ArrayList<NewsEntityData> newsList;
    
	/**
	 * The list starts unset; setNewsList must be called before writing to a parcel, because
	 * writeToParcel reads its size directly.
	 */
	public NewsDataContext(int requestID) {
		this.requestID = requestID;
	}
	
	public int getRequestID() {
		return requestID;
	}
	
	/**
	 * 获取新闻实体集
	 * @return 新闻实体集
	 */
	public ArrayList<NewsEntityData> getNewsList() {
		return newsList;
	}

	/**
	 * 设置新闻实体集
	 * @param newsList 新闻实体集
	 */
	public void setNewsList(ArrayList<NewsEntityData> newsList) {
		this.newsList = newsList;
	}

	//常量数据类型
	public int describeContents() {
	    // Returns 0 because the parcel holds only ints and strings, no file descriptors.
	    return 0;
	}

	//内容写入包裹
	public void writeToParcel(Parcel out, int flags) {
		// Parcel layout is requestID, then the entity count, then 24 strings per entity in the
		// order below.
		out.writeInt(this.requestID);
		int length=newsList.size();
		out.writeInt(length);
		for (int i=0;i<length;i++) {
			// Each null getter result is written as "", so the reader never sees a null string. An
			// entity with a null id comes back with id "".
			out.writeString(newsList.get(i).getId()==null?"":newsList.get(i).getId());
			out.writeString(newsList.get(i).getTime()==null?"":newsList.get(i).getTime());
			out.writeString(newsList.get(i).getSubtype()==null?"":newsList.get(i).getSubtype());
			out.writeString(newsList.get(i).getTitle()==null?"":newsList.get(i).getTitle());
			out.writeString(newsList.get(i).getImg()==null?"":newsList.get(i).getImg());
			out.writeString(newsList.get(i).getContent()==null?"":newsList.get(i).getContent());
			out.writeString(newsList.get(i).getPlace()==null?"":newsList.get(i).getPlace());
			out.writeString(newsList.get(i).getMedia()==null?"":newsList.get(i).getMedia());
			out.writeString(newsList.get(i).getReurl()==null?"":newsList.get(i).getReurl());
			out.writeString(newsList.get(i).getSubtitle()==null?"":newsList.get(i).getSubtitle());
			out.writeString(newsList.get(i).getPicture()==null?"":newsList.get(i).getPicture());
			out.writeString(newsList.get(i).getPid()==null?"":newsList.get(i).getPid());
			out.writeString(newsList.get(i).getCreatetime()==null?"":newsList.get(i).getCreatetime());
			out.writeString(newsList.get(i).getStatus()==null?"":newsList.get(i).getStatus());
			out.writeString(newsList.get(i).getUrl()==null?"":newsList.get(i).getUrl());
			out.writeString(newsList.get(i).getAbstract0()==null?"":newsList.get(i).getAbstract0());
			out.writeString(newsList.get(i).getVideourl()==null?"":newsList.get(i).getVideourl());
			out.writeString(newsList.get(i).getMvideourl()==null?"":newsList.get(i).getMvideourl());
			out.writeString(newsList.get(i).getBgpic()==null?"":newsList.get(i).getBgpic());
			out.writeString(newsList.get(i).getMedianame()==null?"":newsList.get(i).getMedianame());
			out.writeString(newsList.get(i).getAuthor()==null?"":newsList.get(i).getAuthor());
			out.writeString(newsList.get(i).getPriority()==null?"":newsList.get(i).getPriority());
			out.writeString(newsList.get(i).getDate()==null?"":newsList.get(i).getDate());
			// Last of the 24 per-entity strings; a new field is appended here and read at the
			// matching position in the Parcel constructor.
			out.writeString(newsList.get(i).getNewsEntityDatatime()==null?"":newsList.get(i).getNewsEntityDatatime());
		}
	}
	
	/**
	 * 获得创建者
	 * @return 创建者
	 */
	public static Creator<NewsDataContext> getCreator(){
		return CREATOR;
	}
	
	//创建者
	public static final Parcelable.Creator<NewsDataContext> CREATOR = new Parcelable.Creator<NewsDataContext>() {
	    //从包裹读数据
		public NewsDataContext createFromParcel(Parcel in) {
	        return new NewsDataContext(in);
	    }
		//创建数组
	    public NewsDataContext[] newArray(int size) {
	        return new NewsDataContext[size];
	    }
	};
	
	//从包裹中读数据
    private NewsDataContext(Parcel in) {
    	// First int is the request id and the second is the entity count, matching the first two
    	// writes.
    	requestID = in.readInt();
    	LogUtils.d("read NewsDataContext", requestID+"");
    	int length=in.readInt();
    	LogUtils.d("read NewsDataContext length", length+"");
    	// A new list is always built, so a count of 0 yields an empty, non-null list.
    	newsList=new ArrayList<NewsEntityData>();
    	for (int i=0;i<length;i++) {
    		NewsEntityData newsEntityData =new NewsEntityData();
			// Reads follow the write order exactly: id, time, subtype, title, img, content, place,
			// media, reurl, subtitle, picture, pid, createtime, status, url, abstract0, videourl,
			// mvideourl, bgpic, medianame, author, priority, date, newsEntityDatatime.
			newsEntityData.setId(in.readString());
			// The logging calls only read values already set and do not touch the parcel, so
			// removing them does not shift the read position.
			Utils.showLog("id[" + i + "]", newsEntityData.getId() + "");
            
            newsEntityData.setTime(in.readString());
			Utils.showLog("time", newsEntityData.getTime() + "");
            
			newsEntityData.setSubtype(in.readString());
			Utils.showLog("subtype", newsEntityData.getSubtype() + "");
            
			newsEntityData.setTitle(in.readString());
			Utils.showLog("title", newsEntityData.getTitle() + "");
            
			newsEntityData.setImg(in.readString());
			Utils.showLog("image", newsEntityData.getImg() + "");
            
			newsEntityData.setContent(in.readString());
			Utils.showLog("content", newsEntityData.getContent() + "");
            
			newsEntityData.setPlace(in.readString());
			Utils.showLog("place", newsEntityData.getPlace() + "");
            
			newsEntityData.setMedia(in.readString());
			newsEntityData.setReurl(in.readString());
			newsEntityData.setSubtitle(in.readString());
			newsEntityData.setPicture(in.readString());
			newsEntityData.setPid(in.readString());
			newsEntityData.setCreatetime(in.readString());
			newsEntityData.setStatus(in.readString());
			newsEntityData.setUrl(in.readString());
			newsEntityData.setAbstract0(in.readString());
			newsEntityData.setVideourl(in.readString());
			newsEntityData.setMvideourl(in.readString());
			newsEntityData.setBgpic(in.readString());
			newsEntityData.setMedianame(in.readString());
			newsEntityData.setAuthor(in.readString());
			newsEntityData.setPriority(in.readString());
			newsEntityData.setDate(in.readString());
			newsEntityData.setNewsEntityDatatime(in.readString());
			
			// Entities are appended in parcel order, so the restored list keeps the written index
			// order.
			newsList.add(newsEntityData);
		}
    }
	
}
