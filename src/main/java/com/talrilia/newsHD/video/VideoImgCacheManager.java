/*
 * Keeps downloaded bitmaps in memory, keyed by the last path segment of their URL, in one of two
 * lazily built singletons: getInstance serves the main loader and getInstance0 a second one. The
 * map sits behind a soft reference and every read goes through getMemoCache, so a null map means
 * nothing is cached. Writes evict in insertion order once 100 entries are held. clearFromMemory
 * empties the map, the reference and VideoUtils' URL log, then drops the main singleton so the
 * next getInstance builds an empty one.
 */
package com.talrilia.newsHD.video;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class VideoImgCacheManager {
	private static VideoImgCacheManager mInstance;
	private static VideoImgCacheManager mInstance0;
	/**
	 * Insertion-ordered, so the first key from the iterator is the oldest entry added. Holds at
	 * most MAX_IMAGES_IN_MEMORY (100) bitmaps.
	 */
	private LinkedHashMap<String, Bitmap> mDrawableMap = new LinkedHashMap<String, Bitmap>();
	private SoftReference<LinkedHashMap<String, Bitmap>> mDrawableCache = new SoftReference<LinkedHashMap<String, Bitmap>>(
			mDrawableMap);
	private ArrayList<String> mNewIcons = new ArrayList<String>();
	private static final int MAX_IMAGES_IN_MEMORY = 100;

	private VideoImgCacheManager() {

	}

	public static VideoImgCacheManager getInstance() {
		if (null == mInstance) {
			mInstance = new VideoImgCacheManager();
		}
		return mInstance;
	}
	
	public static VideoImgCacheManager getInstance0() {
		if (null == mInstance0) {
			mInstance0 = new VideoImgCacheManager();
		}
		return mInstance0;
	}
	
	/**
	 * @title 获取内存缓存
	 */
	private LinkedHashMap<String, Bitmap> getMemoCache() {
		LinkedHashMap<String, Bitmap> map = null;
		// After clearFromMemory the reference is null, so this rewraps mDrawableMap and returns
		// it, which is then null as well; otherwise the referent is returned, which is null once
		// the soft reference has been cleared.
		if (null == mDrawableCache) {
			mDrawableCache = new SoftReference<LinkedHashMap<String, Bitmap>>(
					mDrawableMap);
			map = mDrawableMap;
		} else {
			map = mDrawableCache.get();
		}
		return map;
	}

	public boolean existsDrawable(String url) {
		HashMap<String, Bitmap> map = getMemoCache();
		return null != map
				&& map.containsKey(getFileNameFromUrl(url));
	}

	public synchronized void cacheDrawable(String url,  Bitmap image) {
		if (null == image) {
			return;
		}
		LinkedHashMap<String, Bitmap> map = getMemoCache();
		if (null == map) {
			return;
		} else {
			String filename = getFileNameFromUrl(url);
			if (map.size() < MAX_IMAGES_IN_MEMORY) {
				map.put(filename, image);
			} else {
				@SuppressWarnings("rawtypes")
				Iterator iterator = map.keySet().iterator();
				if (iterator.hasNext()) { // 当前缓存已满，清除最早的一项
					String oldBitmapUrl = (String) iterator.next();
					map.remove(oldBitmapUrl);
					map.put(filename, image);
				}
			}
		}
	}

	/**
	 * @title 根据地址获取图片
	 * @param url
	 * @return
	 */
	public Bitmap getDrawableFromCache(final String url) {
		final String filename = getFileNameFromUrl(url);
		HashMap<String, Bitmap> map = getMemoCache();

		return null == map ? null : map.get(filename);
	}

	/**
	 * @title 从内存中清除
	 */
	public void clearFromMemory() {
		if(null != mNewIcons){
			mNewIcons.clear();
		}
		if (null != mDrawableMap) {
			mDrawableMap.clear();
			mDrawableMap = null;
		}
		
		if (null != mDrawableCache) {
			mDrawableCache.clear();
			mDrawableCache = null;
		}
		
		if(VideoUtils.imgurls!=null){
			try {
				VideoUtils.imgurls.delete(0, VideoUtils.imgurls.length()-1);
				VideoUtils.imgurls=new StringBuffer();
			} catch (Exception e) {
			}	
		}
		// Only the main singleton is dropped; getInstance0 keeps returning its existing object.
		mInstance = null;
	}

	public String getFileNameFromUrl(String url) {
		String result = "";
		if (!TextUtils.isEmpty(url)) {
			result = url.substring(url.lastIndexOf("/") + 1);
		}
		return result;
	}
	
}
