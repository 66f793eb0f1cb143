/*
 * Binds real-estate rows: each EstateDataContext element supplies a name, a rise value and a
 * volume. These go, as plain text, into the three text views looked up from the houselistitem
 * layout.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.data.resolver.impl.EstateDataContext;

import java.util.HashMap;
import java.util.List;

public class HouseAdapter extends NewsBasicAdapter {

	public HouseAdapter(Context con, List<?> it, ListView gv) {

		super(con, it, gv);
	}

	@Override
	public String setLayoutName() {
		return "houselistitem_layout";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.text1 = (TextView) viewHashMapObj.get("text1");
		viewholder.text2 = (TextView) viewHashMapObj.get("text2");
		viewholder.text3 = (TextView) viewHashMapObj.get("text3");

	}

	@SuppressWarnings("unchecked")
	@Override
	public void setListViewContent(List<?> datalist, int p) {
		EstateDataContext data = (EstateDataContext) datalist.get(p);
		viewholder.text1.setText(data.getName());
		// Rise and volume are shown as given, with no color or number formatting, unlike the stock
		// rows in CarAdapter.
		viewholder.text2.setText(data.getRise());
		viewholder.text3.setText(data.getVol());

	}
}
