/*
 * Fills spinner dropdown rows with fund names. The shared spinner title layout supplies a title
 * view, and each row shows getName of the FundCodeDataContext at that position.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.data.resolver.impl.FundCodeDataContext;

import java.util.HashMap;
import java.util.List;

public class FundSpinnerAdapter extends NewsBasicAdapter {

	public FundSpinnerAdapter(Context con, List<?> it, ListView gv) {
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
		// The list must hold FundCodeDataContext objects; per row only the title text is set.
		FundCodeDataContext data = (FundCodeDataContext) datalist.get(p);
		viewholder.title.setText(data.getName());
	}
}
