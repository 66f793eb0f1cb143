/*
 * Binds a grid of books: each cell shows a NewsEntityData title and a cover loaded through
 * VideoUtils, using the GridView form of the base adapter.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.video.VideoUtils;
import com.talrilia.newsHD.xmlpullhandler.Utils;

import java.util.HashMap;
import java.util.List;

public class NewBookAdapter extends NewsBasicAdapter {

	public NewBookAdapter(Context con, List<?> it, GridView gv) {

		super(con, it, gv);
	}

	@Override
	public String setLayoutName() {
		return "newbooklistitem_layout";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.title = (TextView) viewHashMapObj.get("booktitle");
		viewholder.img = (ImageView) viewHashMapObj.get("bookview");
		// The title is sized once at inflation from 20 and a third of the video news image width
		// in Utils.systemInfo, so recycled cells keep that size.
		Utils.setViewHW(viewholder.title, 20, Utils.systemInfo.getVideoNewsImageWidth() / 3);
		viewholder.title.setTextSize(15);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setListViewContent(List<?> datalist, int p) {
		NewsEntityData data = (NewsEntityData) datalist.get(p);
		viewholder.title.setText(data.getTitle());
		// The cover address comes from getContent, not from an image field.
		VideoUtils.downloadToCache(getContext(), data.getContent(), viewholder.img, -1000);

	}
}
