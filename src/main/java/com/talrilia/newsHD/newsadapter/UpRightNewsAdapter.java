/*
 * Binds NewsEntityData into rows of the "leftnewslistitem0_layout" layout: title, image and time,
 * with text and image sizes fixed once when the views are wired. Unlike RightNewsAdapter, the
 * title is set unfiltered and the image is loaded through Filter.topNewsImgFilter. The class also
 * hands out an Html.ImageGetter that turns numeric resource ids into drawables.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.com.ResourceManagerUtils;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.xmlpullhandler.Filter;
import com.talrilia.newsHD.xmlpullhandler.Utils;

import java.util.HashMap;
import java.util.List;

public class UpRightNewsAdapter extends NewsBasicAdapter {

	public UpRightNewsAdapter(Context context, List<?> datalist, ListView listview) {
		super(context, datalist, listview);
	}

	@Override
	public String setLayoutName() {
		return "leftnewslistitem0_layout";
	}

	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.title = (TextView) viewHashMapObj.get("title");
		viewholder.title.setTextColor(Color.BLACK);
		viewholder.title.setTextSize(18);
		viewholder.img = (ImageView)viewHashMapObj.get("img");
		Utils.setViewHW(viewholder.img, 55, 40);
		viewholder.time = (TextView) viewHashMapObj.get("comment_count");
		viewholder.time.setTextSize(16);
	}

	@Override
	public void setListViewContent(List<?> datalist, int position) {
		NewsEntityData data = (NewsEntityData) datalist.get(position);
		// Raw title, not passed through Filter.groupPICFilter as the other title adapters do.
		viewholder.title.setText(data.getTitle());
		Filter.topNewsImgFilter(data.getImg(), viewholder.img);
		viewholder.time.setText(data.getTime());
	}

	public Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source)
			{
				// The img source must be a decimal resource id; a non-numeric source throws
				// NumberFormatException. Each drawable is bounded to 34 by 22 pixels whatever its
				// own size.
				int id = Integer.parseInt(source);
				Drawable d = ResourceManagerUtils.getAppContext().getResources().getDrawable(id);
				d.setBounds(0, 0,34, 22);
				return d;
			}
		};
		return imgGetter;
	}
}
