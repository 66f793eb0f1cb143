/*
 * Binds news headline rows. The title gets an inline icon when the item has no id, and a thumbnail
 * is loaded only when an image address is present. Only the first row also shows a cleaned content
 * excerpt. Text sizes set at inflation are reset per row, since recycled views carry the previous
 * row's settings.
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

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.com.ResourceManagerUtils;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.video.VideoUtils;
import com.talrilia.newsHD.xmlpullhandler.Filter;

import java.util.HashMap;
import java.util.List;

public class LeftNewsAdapter extends NewsBasicAdapter {

	public LeftNewsAdapter(Context con, List<?> it, ListView gv) {

		super(con, it, gv);

	}

	@Override
	public String setLayoutName() {
		return "leftnewslistitem0_layout";

	}

	@SuppressWarnings("unchecked")
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.title = (TextView) viewHashMapObj.get("title");
		viewholder.title.setTextColor(Color.BLACK);
		viewholder.title.setTextSize(20);

		viewholder.img = (ImageView) viewHashMapObj.get("img");
		viewholder.time = (TextView) viewHashMapObj.get("comment_count");
		viewholder.desc_title = (TextView) viewHashMapObj.get("desc_title");

		viewholder.desc_title.setTextSize(16);
		viewholder.time.setTextSize(16);
	}

	@Override
	public void setListViewContent(List<?> datalist, int p) {
		NewsEntityData data = (NewsEntityData) datalist.get(p);
		// Items with an id show only the filtered title. Others get the newsicon drawable appended
		// as an HTML img whose src is the resource id in decimal, which the image getter reads
		// back.
		if (data.getId() != null && data.getId().length() != 0) {
			viewholder.title.setText(Filter.groupPICFilter(data.getTitle()));

		} else {
			String ht = Filter.groupPICFilter(data.getTitle())
					+ " "
					+ "<img src='"
					+ R.drawable.newsicon
					+ "' />";
			viewholder.title.setText(Html.fromHtml(ht, getImageGetterInstance(),
					null));
		}

		if (data.getImg() != null && !"".equals(data.getImg())
				&& data.getImg().length() != 0) {

			viewholder.img.setVisibility(View.VISIBLE);
			VideoUtils.downloadToCache(getContext(), data.getImg(), viewholder.img, -2000);
		} else {
			viewholder.img.setVisibility(View.GONE);
		}

		viewholder.time.setText(data.getTime());

		// Only position 0 with non-blank content gets an excerpt. The first regex strips leading
		// spaces, ideographic spaces and line breaks from each line, plus trailing spaces;
		// remaining newlines are then removed.
		if (p == 0 && data.getContent().trim() != null
				&& !"".equalsIgnoreCase(data.getContent().trim())) {
			String desctitle = data.getContent().trim();
			desctitle = desctitle.replaceAll("(?m)^[ \u3000\r\n]+|[ \u3000]+$", "");
			desctitle = desctitle.replaceAll("\n", "");
			viewholder.title.setTextSize(20);
			viewholder.desc_title.setText(desctitle + "......\n");
		} else {
			// Clearing here is needed because a recycled first-row view would otherwise keep its
			// excerpt.
			viewholder.desc_title.setText("");
			viewholder.title.setTextSize(18);
		}

	}

	public Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {

				// A source that is not an integer throws NumberFormatException; the drawable is
				// bounded to 34 by 22 pixels.
				int id = Integer.parseInt(source);
				Drawable d = ResourceManagerUtils.getAppContext().getResources()
						.getDrawable(id);
				d.setBounds(0, 0, 34, 22);
				return d;
			}
		};

		return imgGetter;

	}
}
