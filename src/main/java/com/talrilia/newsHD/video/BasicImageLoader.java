/*
 * Loads list images from URLs into a bounded in-memory cache and gives them to callers either at
 * once or through a callback. On a cache hit loadBitmap and loadBitmapl return the bitmap
 * directly. On a miss they queue a download on a five-thread pool and return null; the task stores
 * the result with cacheBitmap and posts it back through a Handler to the calling thread. Entries
 * are keyed by the last path segment of the URL, and the oldest entry is dropped once 80 are held.
 */
package com.talrilia.newsHD.video;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BasicImageLoader {
	// 此处为一级内存缓存，按存入顺序淘汰
	public LinkedHashMap<String, Bitmap> imageCache = new LinkedHashMap<String, Bitmap>();
	/**
	 * Soft reference to the same map that imageCache holds; getMemoCache reads the cache through
	 * it, and callers treat a null result as no cache.
	 */
	public SoftReference<LinkedHashMap<String, Bitmap>> bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(
			imageCache);
	private static final int MAX_IMAGE = 80;// 内存缓存图片最大张数
	/**
	 * Created by start() in the constructor and shared by both load methods, so at most five
	 * downloads run at once and the rest wait in the queue.
	 */
	private ExecutorService executorService;

	public BasicImageLoader() {
		start();
	}

	// show pic function 加载图片并调用回调函数进行内容更新
	public Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback) {
		// A hit returns immediately. A miss returns null, and imageCallback runs later on this
		// thread, with null if the download produced no bitmap. new Handler() binds to the current
		// thread's Looper, so the call must come from a thread that has one, such as the UI
		// thread.
		if (existsBitmap(imageUrl)) {
			Bitmap bitmap = null;
			bitmap = getBitmapFromCache(imageUrl);
			if (bitmap != null) {
				return bitmap;
			}
		}

		// 如果该内存不存在该图片，开启线程下载网络图片
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		executorService.submit(new Thread(new Runnable() {
			public void run() {
				// If getBitmapFromUrl throws, the exception is swallowed and no message is sent,
				// so the callback never runs and the caller keeps its placeholder.
				try {
					Bitmap bitmapLoad = BasicImageLoadUtils.getBitmapFromUrl(imageUrl, 135, 80);
					if (bitmapLoad != null) {
						cacheBitmap(imageUrl, bitmapLoad);
					}
					Message msg = handler.obtainMessage(0, bitmapLoad);
					handler.sendMessage(msg);
					System.gc();
				} catch (Exception e) {
				}
			}
		}));

		return null;
	}

	// show pic function 加载图片并调用回调函数进行内容更新
	public Bitmap loadBitmapl(final String imageUrl, final ImageCallback imageCallback) {
		// Same flow as loadBitmap; only the two size arguments passed to getBitmapFromUrl differ.
		if (existsBitmap(imageUrl)) {
			Bitmap bitmap = null;
			bitmap = getBitmapFromCache(imageUrl);
			if (bitmap != null) {
				return bitmap;
			}
		}

		// 如果该内存不存在该图片，开启线程下载网络图片
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		executorService.submit(new Thread(new Runnable() {
			public void run() {
				try {
					Bitmap bitmapLoad = BasicImageLoadUtils.getBitmapFromUrl(imageUrl, 405, 240);
					if (bitmapLoad != null) {
						cacheBitmap(imageUrl, bitmapLoad);
					}
					Message msg = handler.obtainMessage(0, bitmapLoad);
					handler.sendMessage(msg);
					System.gc();
				} catch (Exception e) {
				}
			}
		}));

		return null;
	}

	/**
	 * 及时清理掉内存里面的图片数据
	 */
	public void clear() {
		if (imageCache != null) {
			imageCache.clear();

			if (isStop()) {
				stop();
			}
		}
	}

	/**
	 * 停止任务
	 */
	private void stop() {
		executorService.shutdown();
	}

	private void start() {
		executorService = Executors.newFixedThreadPool(5);
	}

	private boolean isStop() {
		return executorService.isShutdown();
	}

	/**
	 * 返回内存数据
	 * 
	 * @return
	 */
	private LinkedHashMap<String, Bitmap> getMemoCache() {
		LinkedHashMap<String, Bitmap> cache = null;

		// The first branch re-wraps imageCache only when the public bitmapCache field has been set
		// to null; otherwise get() can return null, and callers must check for that.
		if (bitmapCache == null) {
			bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(imageCache);
			cache = imageCache;
		} else {
			cache = bitmapCache.get();
		}

		return cache;
	}

	/**
	 * 判断图片是否进行了缓存
	 * 
	 * @param url
	 * @return
	 */
	public boolean existsBitmap(String url) {
		HashMap<String, Bitmap> cache = getMemoCache();

		// The lookup uses the derived key, not the full URL, so two URLs ending in the same
		// segment count as the same image.
		return cache != null && cache.containsKey(getFileNameFromUrl(url));
	}

	/**
	 * 将图片存入内存缓存
	 * 
	 * @param url
	 * @param bp
	 */
	public synchronized void cacheBitmap(String url, Bitmap bp) {
		if (bp == null) {
			return;
		}

		LinkedHashMap<String, Bitmap> cache = getMemoCache();
		if (cache == null) {
			return;
		}

		String key = getFileNameFromUrl(url);

		// 还没有到达缓存容量
		if (cache.size() < MAX_IMAGE) {
			cache.put(key, bp);
		} else {
			// 已经到达最大缓存图片量
			// 获取最早存入的图片URL
			Iterator<String> key_iterator = cache.keySet().iterator();
			if (key_iterator.hasNext()) {
				String old_bitmap_url = key_iterator.next();
				// 移除缓存图片
				cache.remove(old_bitmap_url);
				cache.put(key, bp);
			}
		}
	}

	/**
	 * 返回图片缓存图片
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromCache(String url) {
		String key = getFileNameFromUrl(url);
		HashMap<String, Bitmap> cache = getMemoCache();
		return cache.get(key);
	}

	/**
	 * 通过图片地址获取图片名称
	 * 
	 * @param url
	 * @return
	 */
	public String getFileNameFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		} else {
			// "a/b/pic.jpg" gives "pic.jpg". A URL with no slash is used whole, because
			// lastIndexOf returns -1 and substring(0) follows. A null or empty URL maps to "".
			return url.substring(url.lastIndexOf("/") + 1);
		}
	}

	public boolean stopThreads() throws InterruptedException {
		executorService.wait();
		return true;
	}

	public boolean resumeTheards() {

		executorService.notifyAll();
		return true;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

}
