/*
 * Shares text, and optionally an image, using the method name "SHARE". The query string is empty,
 * the text goes through getPostParams, the image bytes through getBitmapDatas, and the reply comes
 * back as UTF-8 text.
 */
package com.talrilia.newsHD.data.request;

import android.graphics.Bitmap;

import com.talrilia.newsHD.activity.basic.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

public class ShareNewsPackage extends DataPackage {
	private Bitmap bitmap;
	private static final String CONTENT_TAG = "content";
	private static final String IMAGE_TAG = "image";
	private static final String SUB_TAG = "#";
	private String content;
	/**
	 * Hides the inherited cookie field and holds the token read at construction, so later changes
	 * to Utility.USER_TOKEN are not seen.
	 */
	private String cookie;
	private String url;
	private File bitmapFile;
	public ShareNewsPackage(int requestID, String content,Bitmap bitmap,String imageUrl) {
		this.requestID = requestID;
		this.content = content;
		this.bitmap = bitmap;
		this.cookie = Utility.USER_TOKEN;
		this.url = imageUrl;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getCookie() {
		return cookie;
	}

	@Override
	public String getRequestMethod() {
		return "SHARE";
	}

	@Override
	public String getRequestData() {
		return "";
	}

	@Override
	public HashMap<String, String> getPostParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		// When there is an image url, it is added after a space, so content "Hi" and url U give
		// "Hi U"; a null content then becomes "null".
		if(url!=null)
			map.put(CONTENT_TAG, new StringBuilder(String.valueOf(content)).append(" ").append(url).toString());
		else
			map.put(CONTENT_TAG, content);
		return map;
	}

	@Override
	public HashMap<String, Object> getBitmapDatas() {
		HashMap<String, Object> map = null;
		// Returns null unless both url and bitmap are set. The file name is taken from the url,
		// and the bitmap is sent as PNG bytes.
		if(url!=null&&bitmap!=null){
			map = new HashMap<String, Object>();
			String bitmapName = Utility.getFileNameFromUrl(url);
			map.put("name", bitmapName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			map.put("bitmap_data", out.toByteArray());
		}
		
		return map;
	}

	@Override
	public Object getData() throws Exception {
		return super.getDataToStr("utf-8");
	}
}
