/*
 * Holds one photo-screen item: its id, url, bitmap and load-view flag, each readable and
 * replaceable through plain getters and setters. Nothing here ties the flag to the url or bitmap;
 * the constructor's load argument and setLoadView are its only sources, so callers keep the three
 * consistent.
 */
package com.talrilia.newsHD.data.entity;

import android.graphics.Bitmap;

/**
 * One picture of the photo screen: its id, its url and the loaded bitmap. A load view is the
 * placeholder item whose url is "load_view" and which has no bitmap.
 */
public class PhotoRes {
	private String id;
	private String url;
	private Bitmap bitmap;
	private boolean isLoadView;
	
	public PhotoRes(String id, String url, Bitmap bitmap, boolean load){
		this.id = id;
		this.url = url;
		this.bitmap = bitmap;
		isLoadView = load;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isLoadView() {
		return isLoadView;
	}

	public void setLoadView(boolean isLoadView) {
		this.isLoadView = isLoadView;
	}
}
