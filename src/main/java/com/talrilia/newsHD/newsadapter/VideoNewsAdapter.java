/*
 * Fills a GridView with video items, each a title over a preview image. The image and title sizes
 * use the width from Utils.systemInfo so both match the screen setup. Images are fetched through
 * VideoUtils.downloadToCache, except for items whose status is "-1".
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.video.VideoUtils;
import com.talrilia.newsHD.xmlpullhandler.Utils;

import java.util.HashMap;
import java.util.List;

public class VideoNewsAdapter extends NewsBasicAdapter{

	public VideoNewsAdapter(Context context, List<?> datalist,
			GridView gridView) {
		super(context, datalist, gridView);
	}

	@Override
	public String setLayoutName() {
		return "videonewslistitem_layout";
	}

	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.title = (TextView) (viewHashMapObj.get("videotitle"));
		viewholder.img = (ImageView) (viewHashMapObj.get("videoview"));
		Utils.setViewHW(viewholder.img, 230, Utils.systemInfo.getVideoNewsImageWidth());
		Utils.setViewHW(viewholder.title, 60, Utils.systemInfo.getVideoNewsImageWidth());
		viewholder.title.setTextSize(22);
	}

	@Override
	public void setListViewContent(List<?> datalist, int position) {
		NewsEntityData data = (NewsEntityData) datalist.get(position);
		// A status of "-1" shows only the placeholder background, and this branch leaves the title
		// text as it was.
		if("-1".equalsIgnoreCase(data.getStatus())){
			viewholder.img.setBackgroundResource(R.drawable.videobigbg);
		}else{
			viewholder.title.setText(data.getTitle());
			VideoUtils.downloadToCache(getContext(),  data.getImg(), viewholder.img,position);
		}
	}
	
}
