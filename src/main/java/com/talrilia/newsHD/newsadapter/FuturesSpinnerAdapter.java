/*
 * Fills spinner rows for futures codes using the shared spinner title layout, putting each code's
 * name in the title view.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.data.resolver.impl.FuturesCodeDataContext;

import java.util.HashMap;
import java.util.List;

public class FuturesSpinnerAdapter extends NewsBasicAdapter {

	public FuturesSpinnerAdapter(Context con, List<?> it, ListView gv) {
		super(con, it, gv);
	}

	@Override
	public String setLayoutName() {
		// The layout is resolved from the part before the underscore, spinnertitlelistitem, and
		// the view names from the full string resource name.
		return "spinnertitlelistitem_layout";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.layout = (LinearLayout) viewHashMapObj
				.get("newstitlelistlayout");
		viewholder.title = (TextView) viewHashMapObj.get("title");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setListViewContent(List<?> datalist, int p) {
		FuturesCodeDataContext data = (FuturesCodeDataContext) datalist.get(p);
		// Uses getName; FuturesGZSpinnerAdapter binds the same FuturesCodeDataContext type but
		// shows getAlias instead.
		viewholder.title.setText(data.getName());
	}
}
