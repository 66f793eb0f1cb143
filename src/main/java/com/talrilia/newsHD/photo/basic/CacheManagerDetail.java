package com.talrilia.newsHD.photo.basic;

import android.graphics.Bitmap;

import com.talrilia.newsHD.activity.basic.Utility;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

  /**
   * Works like CacheManager, but with a soft reference, a cap of 35 and eviction in insertion
   * order.
   */
  public class CacheManagerDetail{
 private static CacheManagerDetail mInstance = null;
 /**
  * 图片的最大图片数设置
  */
 private static final int MAX_IMAGES_IN_MEMORY = 35;
 /**
  *  存放bitmap数据的集合
  */
 private LinkedHashMap<String, Bitmap> mDrawableMap = new LinkedHashMap<String,Bitmap>();
 /**
  * 软引用持有该map引用
  */
 private SoftReference<LinkedHashMap<String, Bitmap>> mDrawableCache = new SoftReference<LinkedHashMap<String,Bitmap>>(mDrawableMap);

 /**
  * 新图标名称数组
  */
 private ArrayList<String> mNewIcons = new ArrayList<String>();

 /**
  * constructor
  */
 private CacheManagerDetail() {

 }
	 /**
	  * 单例的返回缓存管理实例
	  * @return  
	  * 		CacheManagerDetail instance 
	  */
	public static CacheManagerDetail getInstance() {
		if (mInstance == null) {
			mInstance = new CacheManagerDetail();
		}
		return mInstance;
	}

 /**
  * 返回bitmap map缓存
  * @return
  * 		LinkedHashMap<String,Bitmap> 
  */
	private LinkedHashMap<String, Bitmap> getMemoCache(){
		LinkedHashMap<String, Bitmap> map = null;
		// mDrawableMap also holds the map strongly, so get() returns null only after
		// clearFromMemory.
		if(mDrawableCache == null) {
			mDrawableCache = new SoftReference<LinkedHashMap<String,Bitmap>>(mDrawableMap);
			map = mDrawableMap;
		}else {
			map = mDrawableCache.get();
		}
		return map;
	}

	public boolean existsDrawable(String url){
		HashMap<String, Bitmap> cache = getMemoCache();
		if(cache != null && cache.containsKey(Utility.getFileNameFromUrl(url))) {
			return true;
		}
		return false;
	}
	/**
	 * 缓存Bitmap
	 * @param url
	 * 		图片的URL
	 * @param image
	 * 		指定URL的bitmap对象
	 */
	public synchronized void cacheDrawable(String url, Bitmap image) {
		if(image != null) {
			LinkedHashMap<String, Bitmap> memoCache = getMemoCache();
			if(null != memoCache){
				String urlFileName = Utility.getFileNameFromUrl(url);
				// At 35 entries, the first key in insertion order is removed. Re-putting an
				// existing key keeps its old position, and at the cap it still evicts another
				// entry first.
				if(memoCache.size() < MAX_IMAGES_IN_MEMORY) {
					memoCache.put(urlFileName, image);
				} else {
					/**
					 *释放内存
					 */
					Iterator<String> iterator = memoCache.keySet().iterator();
					if (iterator.hasNext()) {
						String oldestKey = iterator.next();
						// Not recycled: a view may still show the bitmap.
						memoCache.remove(oldestKey);
						memoCache.put(urlFileName, image);
					}
				}
			}
		}
	}
	/**
	 * 根据URL 从缓存中取图
	 * @param url
	 * 		图片的URL
	 * @return
	 * 		Bitmap对象
	 */
	public Bitmap getDrawableFromCache(String url){
		//根据URL检索，如果有 则从缓存中取出数据并返回
		String urlFileName = Utility.getFileNameFromUrl(url);
		HashMap<String, Bitmap> memoCache = getMemoCache();
		return memoCache.get(urlFileName);
	}
 /**
  * 清除属于该类的内存
  */
 public void clearFromMemory() {
	 if(mNewIcons != null) {
		 mNewIcons.clear();
	 }
	 if(mDrawableMap != null) {
		 mDrawableMap.clear();
		 mDrawableMap = null;
	 }
	 if(mDrawableCache != null) {
		 mDrawableCache.clear();
		 mDrawableCache = null;
	 }
	 mInstance = null;
 }
 /**
  * Empties the map but keeps the instance and its fields for reuse.
  */
 public void clearCache(){
	 HashMap<String, Bitmap> memoCache = getMemoCache();
	 memoCache.clear();
 }
}
