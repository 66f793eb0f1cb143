/*
 * Base list and grid adapter that finds its layout and child views by name through reflection on
 * R. On first inflation, getView loads the layout named by the text of setLayoutName before the
 * first underscore. It reads a comma-separated view list from the string resource named by the
 * full setLayoutName, and setViewsProperty copies those views into a ViewHolder kept in the row's
 * tag. Every call then runs setListViewContent, which binds through the shared viewholder field.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.view.basic.SystemBasicAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class NewsBasicAdapter extends BaseAdapter {

	private Context context;
	protected LayoutInflater mInflater = null;
	protected List<?> items = null;
	/**
	 * Holds the holder of the row currently being drawn and is replaced on each getView call.
	 */
	protected ViewHolder viewholder = null;
	protected HashMap<String, View> viewHashMapObj = null;
	public int adapterType = 0;
	private GridView gridView;
	private ListView listView;

	public NewsBasicAdapter(Context con, List<?> it, GridView gv) {
		context = con;
		mInflater = LayoutInflater.from(con);
		items = it;
		gridView = gv;
	}

	public NewsBasicAdapter(Context con, List<?> it, ListView gv) {

		context = con;
		mInflater = LayoutInflater.from(con);
		items = it;
		listView = gv;

	}

	/**
	 * Swaps the list without notifying; call notifyDataSetChanged afterwards so the view redraws.
	 */
	public void setitems(List<?> it) {
		this.items = it;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes when items move.
		return position;
	}

	abstract public String setLayoutName();

	abstract public void setViewsProperty(HashMap<String, View> viewHashMapObj);

	/** Fills the item views with the data at the given position. **/
	abstract public void setListViewContent(List<?> listparam, int index);

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public View getView(int position, View ConvertView, ViewGroup par) {

		try {

			String layNme = setLayoutName();
			// For banklistitem_layout this resolves R.layout.banklistitem.
			int layout_ID = getResourceId("layout", getLayoutRoot(layNme));
			if (ConvertView == null) {

				ConvertView = mInflater.inflate(layout_ID, null);
				viewHashMapObj = getViewInLayout(ConvertView);
				viewholder = new ViewHolder();

				setViewsProperty(viewHashMapObj);

				ConvertView.setTag(viewholder);

				// Overwrites the image view's tag with the row position it was inflated for.
				viewholder.img.setTag(position);

			} else {
				viewholder = (ViewHolder) ConvertView.getTag();
			}

		} catch (Exception e) {

		}
		// Runs for both new and recycled rows, and also after an exception in the try block, which
		// is caught without action.
		setListViewContent(items, position);

		return ConvertView;
	}

	public void refreshData(SystemBasicAdapter ba, List<?> ll) {
		ba.setitems(ll);
		ba.notifyDataSetChanged();
	}

	/**
	 * removeAll on the list itself empties that same object in place before it is handed to the
	 * adapter.
	 */
	public void clearData(SystemBasicAdapter ba, List<?> ll) {
		ll.removeAll(ll);
		ba.setitems(ll);
		ba.notifyDataSetChanged();
	}

	/**
	 * The argument is not used: for houselistitem_layout the root is houselistitem, the text
	 * before the first underscore.
	 */
	protected String getLayoutRoot(String layName) {
		String layoutRoot = setLayoutName().split("_")[0];
		return layoutRoot;
	}

	protected final HashMap<String, View> getViewInLayout(View View)
			throws Exception {

		HashMap<String, View> viewHashMap = null;

		int rsgID;
		rsgID = getResourceId("string", setLayoutName());

		String[] viewNames = context.getString(rsgID).split(",");

		// Names are used exactly as split, so a space after a comma becomes part of the field name
		// looked up.
		if (viewNames != null && viewNames.length > 0) {

			viewHashMap = new HashMap<String, View>();
			int viewNum = viewNames.length;

			for (int ii = 0; ii < viewNum; ii++) {

				String viewName = viewNames[ii];

				int id = getResourceId("id", viewNames[ii]);

				if (id > 0) {
					View view = View.findViewById(id);
					view.setTag(viewName);

					viewHashMap.put(viewName, view);
				}
			}
		}
		return viewHashMap;
	}

	protected final int getResourceId(String keyName, String id)
			throws Exception {
		int viewID = -1;

		// Searches R's nested classes for R$keyName, then reads the static int field named id.
		// Returns -1 when no such nested class exists, and throws when the field is missing.
		Class[] classInR = R.class.getClasses();
		String innerClassName = R.class.getPackage().getName() + ".R$"
				+ keyName;

		int numClassInR = classInR.length;
		for (int ii = 0; ii < numClassInR; ii++) {
			Class<?> tempClass = classInR[ii];
			if (tempClass.getName().equals(innerClassName)) {
				try {
					viewID = tempClass.getField(id).getInt(id);
				} catch (Exception ex) {
					throw new Exception("not find R." + keyName + "." + id);
				}
			}
		}
		return viewID;
	}
}
