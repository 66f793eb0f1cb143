/*
 * Binds news video items to list rows, showing the first item in a large layout and each later
 * item in a compact layout with title, time and divider. Thumbnails come from the inherited image
 * loader. A cached bitmap is set at once; otherwise a placeholder shows until the loader's
 * callback finds the right ImageView through its URL tag.
 */
package com.talrilia.newsHD.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.data.entity.NewsEntityData;

import java.util.HashMap;
import java.util.List;

public class TopVideoAdapter extends BasicAdapter {

	public TopVideoAdapter(Context cxt, List<?> dataList, ListView listV) {
		super(cxt, dataList, listV);
	}

	@Override
	public String setLayoutName() {
		return "topvideolistitem_layout";
	}

	@Override
	public boolean isNeedImageLoader() {
		return true;
	}

	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {

		// Each key must name a view in the row layout; the views are stored on the inherited
		// viewholder, which setListViewContent fills for each position.
		viewholder.title = (TextView) viewHashMapObj.get("videotext");
		viewholder.title1 = (TextView) viewHashMapObj.get("videotext11");
		viewholder.time = (TextView) viewHashMapObj.get("videotext12");
		viewholder.img = (ImageView) viewHashMapObj.get("videoimg");
		viewholder.img1 = (ImageView) viewHashMapObj.get("videoimg1");

		viewholder.layout0 = (RelativeLayout) viewHashMapObj.get("video0layout");
		viewholder.layout1 = (RelativeLayout) viewHashMapObj.get("video1layout");
		viewholder.divi = (ImageView) viewHashMapObj.get("videodivider");

	}

	@Override
	public void setListViewContent(List<?> dataList, int pos) {
		// Items are cast to NewsEntityData, so the list handed to the constructor must hold only
		// that type.
		NewsEntityData item = (NewsEntityData) dataList.get(pos);

		final String url = item.getImg();
		final String title = item.getTitle();
		final String time = item.getTime();

		Bitmap bitmap;
		if (pos == 0) {

			viewholder.layout1.setVisibility(View.GONE);
			viewholder.layout0.setVisibility(View.VISIBLE);
			viewholder.divi.setVisibility(View.GONE);
			// The URL tag lets the asynchronous callback locate this ImageView later, because rows
			// can be reused for other items while the download runs.
			viewholder.img.setTag(url);
			viewholder.title.setText(title);

			// Row 0 uses loadBitmapl, and the other rows use loadBitmap.
			bitmap = imageLoader.loadBitmapl(url, new BasicImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bm, String url) {
					// findViewWithTag compares tags with equals. If the row was rebound to another
					// URL before the download ended, nothing matches and the bitmap is dropped
					// instead of landing in the wrong row.
					ImageView imageViewByTag = (ImageView) listView.findViewWithTag(url);
					if (imageViewByTag != null) {
						if (bm != null) {
							imageViewByTag.setImageBitmap(bm);
						} else {
							imageViewByTag.setImageResource(R.drawable.videobigbg);
						}
					}

				}
			});
			// A synchronous result or placeholder goes to both img and img1, although only layout0
			// is visible for this row.
			if (bitmap == null) {
				viewholder.img.setImageResource(R.drawable.videobigbg);
				viewholder.img1.setImageResource(R.drawable.videobigbg);
			} else {
				viewholder.img.setImageBitmap(bitmap);
				viewholder.img1.setImageBitmap(bitmap);
			}

		} else {

			viewholder.layout1.setVisibility(View.VISIBLE);
			viewholder.layout0.setVisibility(View.GONE);
			viewholder.divi.setVisibility(View.VISIBLE);
			// Compact rows tag img1 instead of img, so the callback updates the thumbnail in the
			// visible layout.
			viewholder.img1.setTag(url);
			viewholder.title1.setText(title);
			viewholder.time.setText(time);

			bitmap = imageLoader.loadBitmap(url, new BasicImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bm, String url) {
					ImageView imageViewByTag = (ImageView) listView.findViewWithTag(url);
					if (imageViewByTag != null) {
						if (bm != null) {
							imageViewByTag.setImageBitmap(bm);
						} else {
							imageViewByTag.setImageResource(R.drawable.videobigbg);
						}
					}

				}
			});
			if (bitmap == null) {
				viewholder.img1.setImageResource(R.drawable.videobigbg);
			} else {
				viewholder.img1.setImageBitmap(bitmap);
			}
		}

	}

}
