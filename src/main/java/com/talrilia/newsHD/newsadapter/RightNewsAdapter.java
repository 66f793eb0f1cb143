/*
 * Shows each NewsEntityData as a row with its title, passed through Filter.groupPICFilter, and its
 * time. The black title colour is set once, when the views are wired, not again for each row.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.xmlpullhandler.Filter;

import java.util.HashMap;
import java.util.List;

public class RightNewsAdapter extends NewsBasicAdapter {

	public RightNewsAdapter(Context context, List<?> datalist, ListView listview) {
		super(context, datalist, listview);
	}

	@Override
	public String setLayoutName() {
		return "rightnewslistitem_layout";
	}

	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.title = (TextView) viewHashMapObj.get("title");
		viewholder.title.setTextColor(Color.BLACK);
		// The row's time goes into the view keyed "comment_count"; the adapter has no separate
		// time view.
		viewholder.time = (TextView) viewHashMapObj.get("comment_count");
	}

	@Override
	public void setListViewContent(List<?> datalist, int position) {
		NewsEntityData data = (NewsEntityData) datalist.get(position);
		viewholder.title.setText(Filter.groupPICFilter(data.getTitle()));
		viewholder.time.setText(data.getTime());
	}
}
