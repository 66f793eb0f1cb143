/*
 * Static holder for a shared Context and a SystemBasicLocalDataService, plus helpers that turn
 * resource ids into texts, views or a string list. The Context must be set through setAppContext,
 * or through getMultResourceObjectToAcvity, which overwrites it with the activity. This must
 * happen before getMultResourceObject or getStockBaseInfoToList, which read it.
 */
package com.talrilia.newsHD.com;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrilia.newsHD.service.basic.SystemBasicLocalDataService;
import com.talrilia.newsHD.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资源获取管理类通过传递资源ID 和 指定对かactivity来得到控件或者其他资源的引用
 * 
 * 
 */
public class ResourceManagerUtils {

	/**
	 * The Context is static and shared by all callers, and the last value set wins.
	 */
	private static Context context;
	private static SystemBasicLocalDataService localService;
	
	/**
	 * 私有构造函数
	 */
	private ResourceManagerUtils() {
		
	}
	public static SystemBasicLocalDataService getLocalService() {
		return localService;
	}
	public static void setLocalService(SystemBasicLocalDataService localService) {
		ResourceManagerUtils.localService = localService;
	}
	
	public static void setAppContext(Context appContext){
		context = appContext;
	}
	
	public static Context getAppContext(){
		return context;
	}
	/**
	 * 获取Teext类型
	 * 
	 * @param resourceIdArray
	 *            文本资源的R引用数组
	 * @return 取得的文本对象
	 */
	public static ArrayList getMultResourceObject(int[] resourceIdArray) {
		// Both null and empty input return null, not an empty list.
		if (resourceIdArray == null)
			return null;
		int arrayLength = resourceIdArray.length;
		if (arrayLength == 0) {
			return null;
		}
		ArrayList viewListResult = new ArrayList();
		try {
			for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
				CharSequence tempViewObj = context.getResources().getText(
						resourceIdArray[arrayIndex]);
				viewListResult.add(tempViewObj);
			}
		} catch (Exception exception) {
			viewListResult = null;
			return viewListResult;
		}
		return viewListResult;
	}

	/**
	 * 根据View数组id，及Activity返回控件或者其他资源的引用
	 * 
	 * @param viewArray
	 *            界面布局的R引用数组
	 * @param activity
	 *            控件所在的Activity
	 * @return 取得的View对象
	 */
	public static ArrayList getMultResourceObjectToAcvity(int[] viewArray,
			Activity activity) throws ApplicationException {
		if (viewArray == null)
			return null;
		int arrayLength = viewArray.length;
		if (arrayLength == 0) {
			return null;
		}
		ArrayList viewListResult = new ArrayList();
		// This replaces the shared context with this activity, so later text and array lookups use
		// it.
		setAppContext(activity);
		try {
			for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
				
				// findViewById gives null for an id that is not in the current layout, and that
				// null is added to the list as an entry.
				View tempViewObj = (View) activity.findViewById(viewArray[arrayIndex]);
				viewListResult.add(tempViewObj);
			}
		} catch (Exception exception) {
			LogUtils.e("getMultResourceObjectToAcvity",exception.getMessage().toString());
			viewListResult = null;
			return viewListResult;
		}
		return viewListResult;
	}

	public static List getStockBaseInfoToList(int arrayResName) {
		String[] tempStockBaseInfoArray = context.getResources()
				.getStringArray(arrayResName);
		
		// Arrays.asList returns a fixed-size list backed by the array, so add or remove throws
		// UnsupportedOperationException.
		return Arrays.asList(tempStockBaseInfoArray);
	}
}
