package com.talrilia.newsHD.photo.basic;

import android.graphics.Bitmap;

import com.talrilia.newsHD.activity.basic.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 *  图片一级缓存机制
 */
public class CacheManager {
	/**
	 * Created on the first getInstance call. clearFromMemory resets it, so the next call builds a
	 * fresh instance.
	 */
	private static CacheManager mInstance = null;
	/**
	 * 图片的最大图片数设置
	 */
	private static final int MAX_IMAGES_IN_MEMORY = 25;
	/**
	 *  存放bitmap数据的集合
	 */
	private WeakHashMap<String, Bitmap> mDrawableMaps = new WeakHashMap<String,Bitmap>();
	/**
	 * 弱引用持有该maps引用
	 */
	private WeakReference<WeakHashMap<String, Bitmap>> mDrawableCache = new WeakReference<WeakHashMap<String,Bitmap>>(mDrawableMaps);

	/**
	 * 新图标名称数组
	 */
	private ArrayList<String> mNewIcons = new ArrayList<String>();

	/**
	 * constructor
	 */
	private CacheManager() {

	}
	/**
	 * 单例的返回缓存管理实例
	 * @return  
	 * 		CacheManager instance 
	 */
	public static CacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new CacheManager();
		}
		return mInstance;
	}

	/**
	 * 返回bitmap map缓存
	 * @return
	 * 		WeakHashMap<String,Bitmap> 
	 */
	private WeakHashMap<String, Bitmap> getMemoCache(){
		WeakHashMap<String, Bitmap> map = null;
		// mDrawableMaps also holds the map strongly, so get() returns null only after
		// clearFromMemory has nulled both fields.
		if(mDrawableCache == null) {
			mDrawableCache = new WeakReference<WeakHashMap<String,Bitmap>>(mDrawableMaps);
			map = mDrawableMaps;
		}else {
			map = mDrawableCache.get();
		}
		return map;
	}

	public boolean existsDrawable(String url){
		WeakHashMap<String, Bitmap> cache = getMemoCache();
		// Keys are the file names taken from URLs, so URLs with the same file name share one
		// entry.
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
			WeakHashMap<String, Bitmap> memoCache = getMemoCache();
			if(null != memoCache){
				String urlFileName = Utility.getFileNameFromUrl(url);
				// Capped at 25 entries. WeakHashMap has no defined order, so the evicted entry is
				// arbitrary. Entries also vanish once no other strong reference to their key
				// string remains.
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
		WeakHashMap<String, Bitmap> memoCache = getMemoCache();
		return memoCache.get(urlFileName);
	}
	
	/**
	 * 清除属于该类的内存
	 */
	public void clearFromMemory() {
		if(mNewIcons != null) {
			mNewIcons.clear();
		}
		if(mDrawableMaps != null) {
			mDrawableMaps.clear();
			mDrawableMaps = null;
		}
		if(mDrawableCache != null) {
			mDrawableCache.clear();
			mDrawableCache = null;
		}
		mInstance = null;
	}
	/**
	 * 清除记录规内的bitmap
	 * @param cachePans
	 * 		清除的部分记录
	 */
	public void clearCachePart(String[] cachePans) {
		if(cachePans != null && cachePans.length > 0) {
			WeakHashMap<String, Bitmap> memoCache = getMemoCache();
			for(int i = 0; i<cachePans.length; i++) {
				// Keys are removed exactly as given, so callers must pass file names, not URLs.
				memoCache.remove(cachePans[i]);
			}
		}
	}
}
