/*
 * Drives a screen made of swappable sub views: a screen index, as a string, selects a layout name,
 * and that name selects a SystemSubViewBasicControl. Showing a screen builds a map from view name
 * to the activity's view, adds the activity under "activity", and hands the map to the controller.
 * This object listens on the views the controller names and forwards each click by reflection to
 * the current controller's method for the view's tag. initCurrentScreen must run before a screen's
 * views have listeners; switchCurrentScreen only refreshes.
 */
package com.talrilia.newsHD.view.basic;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.com.ApplicationException;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.com.ResourceManagerUtils;
import com.talrilia.newsHD.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class SystemSubViewsSwitchControl implements View.OnClickListener, View.OnTouchListener {
	private static final String TagName = "SystemSubViewsSwitchControl";
	/**
	 * Keyed by screen index as a string, such as "0"; the constructor replaces both initial maps
	 * with the caller's.
	 */
	public HashMap<String, String> subViewsLayoutNameHashMap = new HashMap<String, String>();
	public HashMap<String, Object> subViewsLayoutControlHashMap = new HashMap<String, Object>();
	/**
	 * Remembers, for each listener-names string, the layout that first registered it; later calls
	 * never overwrite an entry.
	 */
	private HashMap<String, String> subViewsClickAndTouchEventHashMap = new HashMap<String, String>();
	private SystemSubViewBasicControl currentSubViewLayOutControl;
	private String currentSubViewLayoutName;
	private HashMap<String, Object> currentSubViewHashMapObj;
	private Activity parentActivity;

	public SystemSubViewsSwitchControl(HashMap<String, String> subViewsLayoutNameHashMap,
			HashMap<String, Object> subViewsLayoutControlHashMap, Activity parentActivity) {
		this.subViewsLayoutNameHashMap = subViewsLayoutNameHashMap;
		this.subViewsLayoutControlHashMap = subViewsLayoutControlHashMap;
		this.parentActivity = parentActivity;
	}

	public void initCurrentScreen(int currentSubViewIndex) {
		// An index with no entry leaves the name null and the current map and controller
		// unchanged.
		currentSubViewLayoutName = subViewsLayoutNameHashMap.get(String.valueOf(currentSubViewIndex));
		LogUtils.d(TagName, "begin init current subView....");

		if (currentSubViewLayoutName != null) {
			currentSubViewHashMapObj = initSubViewLayoutObject(currentSubViewLayoutName);

			currentSubViewLayOutControl = getSubViewContorl(currentSubViewLayoutName);
			// Order matters: properties come first, then the current configuration, then the
			// listeners, which read the currentSubViewHashMapObj set above.
			currentSubViewLayOutControl.initLayoutViewObjectProperty(currentSubViewHashMapObj);
			currentSubViewLayOutControl.onScreenChange(((Activity) currentSubViewHashMapObj.get("activity"))
					.getResources().getConfiguration());
			SetViewOnClickAndTouchListenerUtils(currentSubViewLayOutControl.initLayoutViewObjectClickAndTouch(),
					currentSubViewLayoutName);
		}

		LogUtils.d(TagName, "init current subView finished");
	}

	public void switchCurrentScreen(int currentSubViewIndex) {
		currentSubViewLayoutName = subViewsLayoutNameHashMap.get(String.valueOf(currentSubViewIndex));
		if (currentSubViewLayoutName != null) {
			// Listeners set by an earlier initCurrentScreen stay on their views, and because
			// onClick reads the current fields, clicks reach whichever controller is now current.
			currentSubViewHashMapObj = initSubViewLayoutObject(currentSubViewLayoutName);
			currentSubViewLayOutControl = getSubViewContorl(currentSubViewLayoutName);
			currentSubViewLayOutControl.onScreenChange(((Activity) currentSubViewHashMapObj.get("activity"))
					.getResources().getConfiguration());
			currentSubViewLayOutControl.onResume();
		}
	}

	/**
	 * Returns null after printing the stack trace if any view name or resource lookup fails.
	 */
	private HashMap<String, Object> initSubViewLayoutObject(String currentSubViewLayoutName) {
		HashMap<String, Object> tempSubViewObjectHashMap = null;
		try {
			tempSubViewObjectHashMap = getViewInLayout(currentSubViewLayoutName);
			tempSubViewObjectHashMap.put("activity", this.parentActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempSubViewObjectHashMap;
	}

	// The string resource named after the layout lists the view ids, comma separated
	protected final HashMap<String, Object> getViewInLayout(String layoutName) throws Exception {
		int viewNameValue = this.getResourceId("string", layoutName);
		int[] viewIdArray = { viewNameValue };
		ArrayList viewName = ResourceManagerUtils.getMultResourceObject(viewIdArray);
		// The string resource named exactly as the layout lists the view names, so "a,b" yields
		// two names.
		String[] viewNameValueArray = viewName.get(0).toString().split(",");
		int arrayLength = viewNameValueArray.length;
		HashMap viewNameMap = new HashMap();
		for (int index = 0; index < arrayLength; index++) {
			int[] tempId = { this.getResourceId("id", viewNameValueArray[index]) };
			// Every name is stored, even when its view is null; non-null views are tagged with
			// their name, which onTouch and eventHandlerProxy read.
			ArrayList tempList = ResourceManagerUtils.getMultResourceObjectToAcvity(tempId, this.parentActivity);
			Object obj = tempList.get(0);
			if (obj != null) {
				((View) obj).setTag(viewNameValueArray[index]);
			}
			
			viewNameMap.put(viewNameValueArray[index], tempList.get(0));
		}
		return viewNameMap;
	}

	/**
	 * Same lookup as in SystemBasicAdapter: -1 when R lacks the nested class, and an Exception
	 * when the field is missing.
	 */
	protected final int getResourceId(String innerClass, String fieldName) throws Exception {
		int id = -1;
		Class[] classInR = R.class.getClasses();
		String innerClassName = R.class.getPackage().getName() + ".R$" + innerClass;
		int numClassInR = classInR.length;
		for (int ii = 0; ii < numClassInR; ii++) {
			Class<?> tempClass = classInR[ii];
			if (tempClass.getName().equals(innerClassName)) {
				try {
					id = tempClass.getField(fieldName).getInt(fieldName);
				} catch (Exception e) {
					throw new Exception("not find R." + innerClass + "." + fieldName);
				}
			}
		}
		return id;
	}
	
	private SystemSubViewBasicControl getSubViewContorl(String currentSubViewLayoutName) {
		// Null for an unknown layout name; a value of any other type fails the cast.
		Object tempSubViewLayOutControl = this.subViewsLayoutControlHashMap.get(currentSubViewLayoutName);
		return (SystemSubViewBasicControl) tempSubViewLayOutControl;
	}

	/**
	 * Returns true only if every listed name maps to a View; the first non-View or exception stops
	 * the loop with false, leaving the earlier views wired. Buttons get only the click listener,
	 * other views both listeners. For "a,b" with both views present, both are wired and the result
	 * is true.
	 */
	protected boolean SetViewOnClickAndTouchListenerUtils(String viewName, String currentSubViewLayoutName) {
		boolean SetViewOnClickAndTouchFlag = false;

		if (viewName != null) {
			if (subViewsClickAndTouchEventHashMap.get(viewName) == null) {
				subViewsClickAndTouchEventHashMap.put(viewName, currentSubViewLayoutName);
			}

			String[] viewNameArray = viewName.toString().split(",");
			int arrayLength = viewNameArray.length;
			if (arrayLength != 0) {
				for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
					try {
						Object tempObj = currentSubViewHashMapObj.get(viewNameArray[arrayIndex]);
						if (tempObj instanceof View) {
							View SubViewObj = (View) tempObj;
							if (SubViewObj instanceof Button) {
								((Button) SubViewObj).setOnClickListener(this);
							} else {
								SubViewObj.setOnClickListener(this);
								SubViewObj.setOnTouchListener(this);
							}
							SetViewOnClickAndTouchFlag = true;
						} else {
							SetViewOnClickAndTouchFlag = false;
							break;
						}
					} catch (Exception e) {
						LogUtils.e("SetViewOnClickAndTouchListenerUtils", e.getMessage().toString());
						SetViewOnClickAndTouchFlag = false;
						break;
					}
				}
			}
		}
		return SetViewOnClickAndTouchFlag;
	}

	public void onClick(View view) {
		try {
			eventHandlerProxy(view, currentSubViewHashMapObj, currentSubViewLayOutControl);
		} catch (Exception e) {
			LogUtils.e("onClick", e.toString());
		}
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean handler = false;
		// Returning true consumes the touch, so a view tagged "topbar" never reaches its own click
		// handling; every other view returns false.
		if (view.getTag().toString().equals("topbar")) {// 顶部工具拦体，不对下方界面响应
			handler = true;
		}
		return handler;
	}

	// Calls the handler's "onClick<ViewTag>(View, HashMap)" method by reflection
	protected void eventHandlerProxy(View view, HashMap hashMapObj, Object eventHandlerObj)
			throws ApplicationException {
		String viewName = CommonUtils.upperCaseString((view.getTag().toString()), 0);// 被点击的控件名称
		String methodName = "onClick" + viewName;
		LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
		Method objMethod = null;
		try {
			// The handler needs a public method taking (View, HashMap), since getMethod finds only
			// public ones; a missing method or an error inside it is only logged.
			objMethod = eventHandlerObj.getClass().getMethod(methodName, View.class, HashMap.class);
			try {
				objMethod.invoke(eventHandlerObj, view, hashMapObj);
			} catch (Exception e) {
				LogUtils.e("eventHandlerProxy", e.getMessage());
			}
		} catch (Exception e) {
			LogUtils.e("eventHandlerProxy", e.getMessage());
		}
	}

	public SystemSubViewBasicControl getCurScreenControl() {
		return this.currentSubViewLayOutControl;
	}

	public HashMap<String, Object> getCurScreenSubViewHashMap() {
		return this.currentSubViewHashMapObj;
	}

	/**
	 * parentActivity must be a StockViewGroupActivity or this cast throws.
	 */
	public void menuSelected(int curScreen) {
		((StockViewGroupActivity)this.parentActivity).menuSelected(curScreen);
	}

}
