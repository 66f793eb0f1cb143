/*
 * Base for the controller of one sub view of StockViewGroupActivity. SystemSubViewsSwitchControl
 * calls its initLayoutViewObjectProperty, onScreenChange, initLayoutViewObjectClickAndTouch and
 * onResume as screens are set up and switched. The default methods hide the search layout or show
 * the menu layout, so activity must be assigned before they run.
 */
package com.talrilia.newsHD.view.basic;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.Utility;

import java.util.HashMap;

public abstract class SystemSubViewBasicControl {

	public int screenState = -1;
	protected StockViewGroupActivity activity;
	
	public boolean onTouchEvent(MotionEvent event){
		activity.hideSearchLayout();
		return false;
	}
	public void clear(){
		activity.hideSearchLayout();
		Utility.ISCONNECTED = true;
		activity.findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
	}
	
	public void onResume(){
		activity.findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns comma-separated names of the views that get click and touch listeners, or null for
	 * none.
	 */
	abstract public String initLayoutViewObjectClickAndTouch();
	
	abstract public void onScreenChange(Configuration config);
	
	abstract public void initLayoutViewObjectProperty(HashMap<String, Object> viewHashMapObj);
	
	abstract public ActivityRequestContext initLayoutViewDataRequest(HashMap<String, Object> viewHashMapObj);
	
	abstract public void onDataRefeshHandle(HashMap<String, Object> viewHashMapObj,  int handleId,int type,Object object);
	
	abstract public void onSaveData(int type,Object object);
}
