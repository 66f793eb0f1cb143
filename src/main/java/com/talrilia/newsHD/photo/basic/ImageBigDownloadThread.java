/*
 * Runs one background thread that downloads large photos one at a time and keeps at most one
 * pending request, so only the latest request is served. Callers get the singleton through
 * getInstance and then call downloadWithCache or downloadWithoutCache. addDownloadItem replaces
 * any queued item and wakes the thread. run takes the item, fetches the bitmap through
 * PhotoImageUtil, stores it in CacheManager and posts the item to handler, which calls the item's
 * callback with the resulting PhotoRes. stopThread clears the queue and drops the singleton, so
 * the run loop condition fails at its next check.
 */
package com.talrilia.newsHD.photo.basic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.talrilia.newsHD.data.entity.PhotoRes;
import com.talrilia.newsHD.view.control.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图的下载机制，通过线程+清队列来实现，只保留当前屏幕显示大图的下载队列
 */
public class ImageBigDownloadThread extends Thread {
	private static ImageBigDownloadThread imageDownloadThread = null;
	private CacheManager cache = CacheManager.getInstance();
	private List<ImageDownloadItem> queue = null;
	private static Handler mHandler;
	
	private ImageBigDownloadThread() {
		
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that first calls getInstance, and callbacks run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageDownloadItem item = (ImageDownloadItem)msg.obj;
			PhotoRes res = item.cacheBitmap;
			item.callback.update(res);
		}
	};
	
	/**
	 * The passed handler is kept only when the instance is first created; later calls' handlers
	 * are ignored. It is passed to PhotoImageUtil.getImageFromUrls.
	 */
	public static ImageBigDownloadThread getInstance(Handler handler) {
		if(imageDownloadThread == null) {
			imageDownloadThread = new ImageBigDownloadThread();
			imageDownloadThread.start();
			mHandler = handler;
		}
		return imageDownloadThread;
	}
	
	public boolean isDownload(String imageUrl) {
		return cache.existsDrawable(imageUrl);
	}
	
	/**
	 * On a hit, returns the cached bitmap at once. On a miss, queues the item and returns null;
	 * the result arrives later through the item's callback.
	 */
	public Bitmap downloadWithCache(ImageDownloadItem item) {
		if(cache.existsDrawable(item.imageUrl)){
			Bitmap bitmap = cache.getDrawableFromCache(item.imageUrl);
			return bitmap;
		}else {
			addDownloadItem(item);
			return null;
		}
	}
	
	public void downloadWithoutCache(ImageDownloadItem item) {
		addDownloadItem(item);
	}
		
	/**
	 * Keeps the queue at one item: a new request drops any request not yet started. For example,
	 * quickly moving past three photos leaves only the third queued. notify wakes run if it is
	 * waiting on this monitor.
	 */
	private synchronized void addDownloadItem(ImageDownloadItem item) {
		if(queue == null) {
			queue = new ArrayList<ImageDownloadItem>(1);
		}else if(queue.size() > 0) {
			queue.remove(0);
		}
		queue.add(item);
		notify();
	}
	
	public void run() {
		Thread thisThread = Thread.currentThread();
		// The loop lasts only while this thread is still the singleton; stopThread sets the
		// singleton to null.
		while(thisThread == imageDownloadThread) {
			while(queue!=null && queue.size()>0) {
				// Taken under the monitor that addDownloadItem changes the list under, as the list is
				// not thread-safe.
				ImageDownloadItem item;
				synchronized (this) {
					item = queue.remove(0);
				}
				PhotoRes res = null;
				// "load_view" or a null URL skips the download and reports a PhotoRes with isLoadView
				// set to true.
				if("load_view".equals(item.imageUrl) || item.imageUrl == null){
					if(item.callback != null){
						res = new PhotoRes(item.id, null, null, true);
						item.cacheBitmap = res;
						handlerMessage(item);
					}
				}else{
					Bitmap bitmap = PhotoImageUtil.getImageFromUrls(item.imageUrl, mHandler);
					Bitmap tempBitmap = null;
					if(bitmap != null) {
						// A failed download is not cached, but the callback still gets a PhotoRes with
						// a null bitmap.
						cache.cacheDrawable(item.imageUrl, bitmap);
					}
					if(item.callback != null){
						res = new PhotoRes(item.id, item.imageUrl, tempBitmap == null ? bitmap : tempBitmap, false);
						item.cacheBitmap = res;
						handlerMessage(item);
					}
				}
				
			}
			try{
				synchronized(this) {
					// Waits only while the queue is empty: an item added after the check above is
					// seen here, under the monitor addDownloadItem notifies under.
					if(queue == null || queue.size() == 0) {
						wait();
					}
				}
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 对超出屏幕的图片进行宽高等比例的缩放
	 * @param imageUrl
	 * @param bitmap
	 * @return
	 */
	private Bitmap dealExceedScreenImg(String imageUrl, Bitmap bitmap){
		int bitmapW = bitmap.getWidth();
		int bitmapH = bitmap.getHeight();
		
		float heightBe = bitmapH / (float)PhotoView.mSwitcherHeight;
		float widthBe = bitmapW / (float)PhotoView.mSwitcherWidth;
		
		float be = widthBe>=heightBe?widthBe:heightBe;
		if(be > 1){
			float rate = 1 / be;
			int scaleWidth = (int)(bitmapW * rate);
			int ScaleHeight = (int)(bitmapH * rate);
		
			Bitmap scaleBitmap = PhotoImageUtil.getImageFromUrls(getScaleImgUrl(imageUrl, scaleWidth, ScaleHeight), mHandler);
			return scaleBitmap;
		}else{
			return bitmap;
		}
		
	}
	
	/**
	 * 根据现有国风大图的URL，判断其有无对应的缩放大图
	 * @param imageUrl
	 * @param scaleWidth
	 * @param ScaleHeight
	 * @return
	 */
	private String getScaleImgUrl(String imageUrl, int scaleWidth, int ScaleHeight){
		String minImg = "http://minimg.news.example/";
		String scaleImgPx = "_" + scaleWidth + "x" + ScaleHeight;
		String scaleImgUrl = imageUrl.replace("http://", minImg).replace(".jpg",scaleImgPx + ".jpg");
		return scaleImgUrl;
	}
	
	private void handlerMessage(ImageDownloadItem item){
		Message msg = handler.obtainMessage();
		msg.obj = item;
		handler.sendMessage(msg);
	}
	
	/**
	 * id and imageUrl come from the caller; run fills cacheBitmap with the result before it posts
	 * the item to handler.
	 */
	public static class ImageDownloadItem {
		public String id;
		public String imageUrl;
		public ImageDownloadCallback callback;
		public PhotoRes cacheBitmap;
	}
	public interface ImageDownloadCallback {
		public void update(PhotoRes res);
	}
	
	/**
	 * 停止清队列
	 */
	public void stopThread(){
		if(queue != null) {
			queue.clear();
		}
		imageDownloadThread = null;
	}
}
