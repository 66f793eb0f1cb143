/*
 * Shows the text of the first news article on screen. initLayoutViewObjectProperty takes the
 * activity from the map, then calls initView, setViewProperty and sendRequest in that order. A
 * COMMAND_NEWS refresh keeps the whole news list in a static field and puts the first entry's
 * content into the text view.
 */
package com.talrilia.newsHD.view.control;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.NewsContentActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.data.resolver.impl.NewsDataContext;
import com.talrilia.newsHD.view.basic.SystemSubViewBasicControl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen 0 of the article reader. NewsContentActivity sends and handles the reader's requests.
 */
public class NewsContentView extends SystemSubViewBasicControl implements ViewMethod{
	private NewsContentActivity activity;
	/**
	 * Static, so the last received list is shared by every instance and outlives this view.
	 */
	public static ArrayList<NewsEntityData> newsList;
	private TextView tv;
	@Override
	public void initView(HashMap<String, Object> tempViewHashMapObj) {
		tv  = (TextView) tempViewHashMapObj.get("test");
	}


	@Override
	public void sendRequest() {
		// Nothing to send: the activity requests the article and its lists, and a COMMAND_NEWS
		// reply would land there as a refresh of the home lists.
	}

	@Override
	public void setViewProperty() {
	
	}

	@Override
	public void setViewPropertyOnScreenChange() {
		
	}

	@Override
	public void initLayoutViewObjectProperty(
			HashMap<String, Object> tempViewHashMapObj) {
		activity = (NewsContentActivity) tempViewHashMapObj.get("activity");
		initView(tempViewHashMapObj);
		setViewProperty();
		sendRequest();
	}

	@Override
	public String initLayoutViewObjectClickAndTouch() {
		return null;
	}

	@Override
	public ActivityRequestContext initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj) {
		return null;
	}

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int requestSource, Object refershUIListObject) {
		if(R.string.COMMAND_NEWS == requestID && refershUIListObject != null){
			// Assumes the reply holds at least one context, and that its first context has at
			// least one news entity.
			NewsDataContext dataContext =((ArrayList<NewsDataContext>) refershUIListObject).get(0); 
			newsList = dataContext.getNewsList();
			//显示第一条新闻的内容
			String newscontent = newsList.get(0).getContent();
			tv.setText(newscontent );
		}
	}

	@Override
	public void onSaveData(int requestID, Object refershUIListObject) {
		
	}

	@Override
	public void onScreenChange(Configuration argNewConfig) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns false: this view consumes no touch events.
		return false;
	}

}
