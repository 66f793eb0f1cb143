/*
 * Base list adapter whose count and item ids come straight from a List, leaving row layout to
 * subclasses through setLayoutName and setViewsProperty. getResourceId reads an int field from a
 * nested class of R by reflection. getViewInLayout uses it to map each view-id name listed in a
 * string resource to that view in an inflated row.
 */
package com.talrilia.newsHD.view.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.util.LogUtils;

import java.util.HashMap;
import java.util.List;

public abstract class SystemBasicAdapter extends BaseAdapter {
	private Context context;
	protected LayoutInflater mInflater;
	protected List<?> items; 
	private ListView listView;
	protected HashMap<String,View> viewHashMapObj = null;
	
	public SystemBasicAdapter(Context context,List<?> it,ListView lv){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		items = it;
		listView = lv;
	}
	
	/**
	 * Only swaps the backing list; notifyDataSetChanged is still needed for the list to redraw.
	 */
	public void setitems(List<?> it){
		items = it;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public abstract String setLayoutName();
	public abstract void setViewsProperty();
	
	public View getView(int position, View convertView, ViewGroup par){
		return convertView;
	}
	
	public class ViewHolder {
	}
	
	/**
	 * The argument is ignored and the result comes from setLayoutName(): "searchitem_layout" gives
	 * "searchitem", and a name with no underscore comes back whole.
	 */
	protected String getLayoutRoot(String layoutName) {
	    return setLayoutName().split("_")[0];
	}
	
	// The string resource named after the layout lists the view ids, comma separated
	protected final HashMap<String,View> getViewInLayout(View convertView) throws Exception{
		HashMap<String,View> viewHashMap = null;
		int id = this.getResourceId("string", setLayoutName());
		String[] viewNames = context.getString(id).split(",");
		if (viewNames != null && viewNames.length > 0) {
			viewHashMap = new HashMap<String,View>();
			int viewNum = viewNames.length;
			for (int ii = 0; ii < viewNum; ii++) {
				String viewName = viewNames[ii];
				int viewId = this.getResourceId("id", viewNames[ii]);
				// Ids of 0 or below are skipped; a name with no field in R.id throws from
				// getResourceId instead.
				if (viewId > 0) {
					View view =  convertView.findViewById(viewId);
					view.setTag(viewName);
					viewHashMap.put(viewName, view);
					LogUtils.d(this.setLayoutName(), viewName);
				}
			}
			return viewHashMap;
		}
		return viewHashMap;
	}
	
	
	/**
	 * Returns -1 when R has no nested class of that name, and throws "not find R.<class>.<field>"
	 * when the field is missing; the argument to getInt is ignored because the field is static.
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
}
