/*
 * Fills spinner rows with futures menu entries. The title view from the shared spinner title
 * layout gets the getName text of the FuturesMenuDataContext at each position.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.data.resolver.impl.FuturesMenuDataContext;

import java.util.HashMap;
import java.util.List;

public class FuturesMainSpinnerAdapter extends NewsBasicAdapter {

	public FuturesMainSpinnerAdapter(Context con, List<?> it, ListView gv) {
		super(con, it, gv);
	}

	@Override
	public String setLayoutName() {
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
		// Elements must be FuturesMenuDataContext, not the code type used by the other futures
		// spinners.
		FuturesMenuDataContext data = (FuturesMenuDataContext) datalist.get(p);
		viewholder.title.setText(data.getName());
	}
}
