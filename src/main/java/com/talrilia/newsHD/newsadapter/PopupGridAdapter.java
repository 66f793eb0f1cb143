/*
 * Fills a GridView of buttons, one for each PopupMenu item. Each button's background is the
 * drawable resource given by that item's picId.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.talrilia.newsHD.xmlpullhandler.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopupGridAdapter extends NewsBasicAdapter {

	public PopupGridAdapter(Context context, List<?> datalist, GridView girdview) {
		super(context, datalist, girdview);
	}

	@Override
	public String setLayoutName() {
		return "popupgriditem_layout";
	}

	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.gridview = (Button) (viewHashMapObj.get("girdview"));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setListViewContent(List<?> datalist, int position) {
		// The cast needs the list to be an ArrayList whose elements are PopupMenu objects; any
		// other list type throws ClassCastException here.
		PopupMenu data = (PopupMenu) ((ArrayList<?>) datalist).get(position);
		viewholder.gridview.setBackgroundDrawable(getContext().getResources().getDrawable(data.getPicId()));
	}

}
