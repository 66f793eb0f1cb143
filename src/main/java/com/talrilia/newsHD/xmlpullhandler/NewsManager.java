/*
 * Splits a parsed news list into display groups by each item's place value and keeps the groups in
 * static fields shared across the app. Place 0 marks headline items, 1 the left column and 2 the
 * right column; other values are logged and dropped. Both split methods rebuild their lists only
 * for a non-empty input, so an empty list returns false and leaves the previous groups in place.
 */
package com.talrilia.newsHD.xmlpullhandler;

import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.util.LogUtils;

import java.util.ArrayList;

public class NewsManager {
	public static NewsEntityData topNews; //子频道首页头条

	public static ArrayList<NewsEntityData> topNewsList;

	public static ArrayList<NewsEntityData> leftNewsList;

	public static ArrayList<NewsEntityData> rightNewsList;
	
	public static ArrayList<NewsEntityData> leftNewsListRefreash;
	
	public static ArrayList<NewsEntityData> leftNewsListRefreash0 = new ArrayList<NewsEntityData>();
	
	public static ArrayList<NewsEntityData> leftNewsListRefreash1 = new ArrayList<NewsEntityData>();

	/**
	 * 拆分子频道首页新闻项
	 */
	public static boolean splitNewsList(ArrayList<NewsEntityData> newsList) {
		int size = newsList.size();
		if (size > 0) {
			// topNews starts as an empty entity, so it stays non-null but blank when no item has
			// place 0; with several place-0 items the last one wins.
			topNews = new NewsEntityData();
			leftNewsList = new ArrayList<NewsEntityData>();
			rightNewsList = new ArrayList<NewsEntityData>();
			for (int i = 0; i < size; i++) {
				// getPlace must not return null here, or trim throws.
				String placeID = newsList.get(i).getPlace().trim();
				
				if ("0".equalsIgnoreCase(placeID)) {
					topNews = newsList.get(i);
				} else if ("1".equalsIgnoreCase(placeID)) {
					leftNewsList.add(newsList.get(i));
				} else if ("2".equalsIgnoreCase(placeID)) {
					rightNewsList.add(newsList.get(i));
				} else {
					LogUtils.d("News Manager err", "There is no such PlaceID:"
							+ placeID + "in NewsSubHome");
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 拆分主页新闻显示项
	 */
	public static boolean splitNewsHomeList(ArrayList<NewsEntityData> newsList) {
		int size = newsList.size();
		if (size > 0) {
			topNewsList = new ArrayList<NewsEntityData>();
			leftNewsList = new ArrayList<NewsEntityData>();
			rightNewsList = new ArrayList<NewsEntityData>();
			for (int i = 0; i < size; i++) {
				String placeID = newsList.get(i).getPlace().trim();
				if ("0".equalsIgnoreCase(placeID)) {
					// Unlike splitNewsList, every place-0 item is kept here, in input order.
					topNewsList.add(newsList.get(i));
				} else if ("1".equalsIgnoreCase(placeID)) {
					leftNewsList.add(newsList.get(i));
				} else if ("2".equalsIgnoreCase(placeID)) {
					rightNewsList.add(newsList.get(i));
				} else {
					LogUtils.d("News Manager err", "There is no such PlaceID:"
							+ placeID + "in NewsHome");
				}
			}
			return true;
		}
		return false;
	}

	public static ArrayList<NewsEntityData> flitUrlNewsHomeList(ArrayList<NewsEntityData> newsList){
		ArrayList<NewsEntityData> lisTemp = new ArrayList<NewsEntityData>();
		int size = newsList.size();
		for (int i = 0; i < size; i++) {
			// Keeps items with a non-null, non-empty id, in their original order, in a new list;
			// the input list is not changed.
			if(newsList.get(i).getId()!=null&&newsList.get(i).getId().length()!=0){
				lisTemp.add(newsList.get(i));
			}
		}
		return lisTemp;
	}
	
	public static boolean writeFile(){
		return true;
		
	}
}
