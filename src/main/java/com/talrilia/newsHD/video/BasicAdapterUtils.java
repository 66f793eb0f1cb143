/*
 * Reflection helpers that look up resource IDs by the name of R's inner class and of the field in
 * it. getViewInLayout uses them to collect a layout's views from a comma-separated list of ID
 * names stored as a string resource named after the layout.
 */
package com.talrilia.newsHD.video;

import android.content.Context;
import android.view.View;

import com.talrilia.newsHD.R;

import java.util.HashMap;

public class BasicAdapterUtils {
	
	//通过反射在R的内部类中查找资源ID，找不到时返回-1
	public static final int getResourceId(String field0, String field1) throws Exception {
		// Stays -1 when no inner class of R matches field0; a matching class without the field
		// throws instead.
		int rsid = -1;
		Class[] classInR = R.class.getClasses();
		final String innerClassName = R.class.getPackage().getName() + ".R$" + field0;
		final int numClassInR = classInR.length;
		for(int ii=0; ii<numClassInR; ii++){
			Class<?> tempClass = classInR[ii];
			if(tempClass.getName().equals(innerClassName)){
				try {
					// The field is static, so getInt ignores its argument.
					rsid = tempClass.getField(field1).getInt(field1);
				} catch (Exception e) {
					throw new Exception("not find R." + field0 + "." + field1);
				}
			}
		}
		return rsid;
	}
	
	/**
	 * 获取布局中所有的组件
	 * @param context
	 * @param view
	 * @param layoutName
	 * @return
	 * @throws Exception
	 */
	public static final HashMap<String, View> getViewInLayout(Context context,View view,String layoutName) throws Exception {
		HashMap<String, View> viewHashMap = null;

		// The string resource named after the layout lists the view IDs, e.g. "title,img" leads to
		// two ID lookups; a missing resource throws.
		final int viewInLayoutNameIndex = getResourceId("string", layoutName);
		final String[] viewNames = context.getString(viewInLayoutNameIndex).split(",");
		
		if(null != viewNames && 0 < viewNames.length){
			viewHashMap = new HashMap<String, View>();
			
			final int viewNum = viewNames.length;

			for (int ii = 0; ii < viewNum; ii++) {
				String viewName = viewNames[ii];
                int id = BasicAdapterUtils.getResourceId("id",viewNames[ii]);
                //判断是否为-1
                if (id>0) {
					// Each view is tagged and stored under its ID name, so setViewsProperty can
					// find it by that name.
					View tempView = view.findViewById(id);	
					tempView.setTag(viewName);
                    viewHashMap.put(viewName, tempView);
				}
			}
		}

		return viewHashMap;
	}
	
	
	/**
	 * 
	 * @param layoutName
	 * @return
	 */
	public static String getLayoutRoot(String layoutName){
		// "video_item_big" yields "video"; a name without an underscore comes back whole.
		String[] temp = layoutName.split("_");
		return temp[0];
	}

}
