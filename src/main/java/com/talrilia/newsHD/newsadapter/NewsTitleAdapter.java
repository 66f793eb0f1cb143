/*
 * Binds NewsEntityData titles into list rows whose look depends on the ListView's tag ("video" or
 * "news") and on whether the row's id matches the static currentNewsDetailID. The tag is read once
 * in the constructor. setViewsProperty wires the row views, and the image button only in video
 * mode. setListViewContent then picks one of four styles for each row. Because currentNewsDetailID
 * is static, every instance compares against the same value, so changing it restyles rows in all
 * these lists once they are rebound.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.xmlpullhandler.Filter;

import java.util.HashMap;
import java.util.List;

public class NewsTitleAdapter extends NewsContentBasicAdapter {

	/**
	 * Stays "" when the ListView has no tag; then no branch in setListViewContent matches, and
	 * only the title text is set.
	 */
	private String Tag = "";
	public static String currentNewsDetailID = "";

	public NewsTitleAdapter(Context context, List<?> datalist, ListView listview) {
		super(context, datalist, listview);
		// Trimmed, so a tag of " video " still selects video mode.
		if(listview.getTag() != null)
			Tag = listview.getTag().toString().trim();
	}

	@Override
	public String setLayoutName() {
		return "newstitlelistitem_layout";
	}

	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.layout = (LinearLayout) (viewHashMapObj.get("newstitlelistlayout"));
		viewholder.title = (TextView) (viewHashMapObj.get("title"));
		// The button is fetched and shown only for video rows, and setListViewContent reads
		// gridview only under video checks, so news rows never touch it.
		if("video".equalsIgnoreCase(Tag)){
			viewholder.gridview = (Button)viewHashMapObj.get("img");
			viewholder.gridview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setListViewContent(List<?> datalist, int position) {
		NewsEntityData data = (NewsEntityData) datalist.get(position);
		viewholder.title.setText(Filter.groupPICFilter(data.getTitle()));
		// Each branch sets colour, background and the other properties, so a recycled row does not
		// keep an earlier row's highlight. The id match ignores case.
		if(currentNewsDetailID.equalsIgnoreCase(data.getId()) && "video".equalsIgnoreCase(Tag)){
			viewholder.title.setTextColor(-7989993);
			viewholder.title.setTextSize(15);
			viewholder.title.setPadding(10, 0, 0, 0);
			viewholder.title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			viewholder.title.setSingleLine(true);
			viewholder.gridview.setBackgroundResource(R.drawable.video_p);
			viewholder.layout.setBackgroundColor(Color.WHITE);
		}else if("video".equalsIgnoreCase(Tag)){
			viewholder.title.setTextColor(-11908534);
			viewholder.title.setTextSize(15);
			viewholder.title.setPadding(10, 0, 0, 0);
			viewholder.title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			viewholder.title.setSingleLine(true);
			viewholder.gridview.setBackgroundResource(R.drawable.video_n);
			viewholder.layout.setBackgroundColor(-1118482);
		}else if(currentNewsDetailID.equalsIgnoreCase(data.getId()) && "news".equalsIgnoreCase(Tag)){
			viewholder.title.setTextColor(-7989993);
			viewholder.title.setTextSize(15);
			viewholder.title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			viewholder.title.setSingleLine(true);
			viewholder.layout.setBackgroundColor(Color.WHITE);
		}else if("news".equalsIgnoreCase(Tag)){
			viewholder.title.setTextColor(-11908534);
			viewholder.title.setTextSize(15);
			viewholder.title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			viewholder.title.setSingleLine(true);
			viewholder.layout.setBackgroundColor(-1118482);
		}
	}

}
