package com.talrilia.newsHD.data.entity;

import android.graphics.Bitmap;

/**
 * One picture of the photo screen: its id, its url and the loaded bitmap. A load view is the
 * placeholder item whose url is "load_view" and which has no bitmap.
 */
public class PhotoRes {

	private final String id;

	private final String url;

	private final Bitmap bitmap;

	private final boolean isLoadView;

	public PhotoRes(String id, String url, Bitmap bitmap, boolean isLoadView) {
		this.id = id;
		this.url = url;
		this.bitmap = bitmap;
		this.isLoadView = isLoadView;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isLoadView() {
		return isLoadView;
	}
}
