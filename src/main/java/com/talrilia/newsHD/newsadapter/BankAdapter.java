/*
 * Shows one bank rate row per list element. NewsBasicAdapter inflates the layout named below and
 * passes its views by name. setViewsProperty stores four text views in the shared holder, and
 * setListViewContent writes deposit and loan items and prices into them for the row being drawn.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.data.resolver.impl.BankDataContext;

import java.util.HashMap;
import java.util.List;

public class BankAdapter extends NewsBasicAdapter {

	public BankAdapter(Context con, List<?> it, ListView gv) {

		super(con, it, gv);
	}

	@Override
	public String setLayoutName() {
		return "banklistitem_layout";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.text1 = (TextView) viewHashMapObj.get("text1");
		viewholder.text2 = (TextView) viewHashMapObj.get("text2");
		viewholder.text3 = (TextView) viewHashMapObj.get("text3");
		viewholder.text4 = (TextView) viewHashMapObj.get("text4");

	}

	@SuppressWarnings("unchecked")
	@Override
	public void setListViewContent(List<?> datalist, int p) {
		// Each list element must be a BankDataContext; any other type fails this cast.
		BankDataContext data = (BankDataContext) datalist.get(p);
		viewholder.text1.setText(data.getDepositProject());
		viewholder.text2.setText(data.getDepositPrice());
		viewholder.text3.setText(data.getLoanProject());
		viewholder.text4.setText(data.getLoanPrice());

	}
}
