/*
 * Downloads pictures on one long-lived background thread, scales them to the grid cell size and
 * hands each result back through a callback. getInstance creates and starts the single thread and
 * keeps the Handler given on that first call. downloadWithCache returns a cached bitmap or queues
 * the item, and downloadWithoutCache always queues it. run takes items in arrival order, fetches
 * each through PhotoImageUtil.getImageFromUrls, stores the scaled bitmap in CacheManagerDetail,
 * and posts a PhotoRes to the item's callback. The queue and the monitor of this object are shared
 * between callers and the worker.
 */
package com.talrilia.newsHD.photo.basic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.talrilia.newsHD.data.entity.PhotoRes;
import com.talrilia.newsHD.listView.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 后台加载图片的线程 需要加载图片的时候，subClass完成自己的ImageDownloadItem，然后要求此类去加载图片
 */
public class ImageScaleDownloadThread extends Thread {
	/**
	 * Holds the running worker; stopThread sets it to null, and the next getInstance call then
	 * builds and starts a new thread.
	 */
	private static ImageScaleDownloadThread imageDownloadThread = null;
	private CacheManagerDetail cache = null;
	private List<ImageDownloadItem> queue = null;
	private static Handler mHandler;
	private static ArrayList<PhotoRes> mapList;
	private static final int DOWN_ITEM_COUNT = 2;

	/**
	 * The Handler is stored only when the instance is created, so a Handler passed on any later
	 * call is ignored.
	 */
	public static ImageScaleDownloadThread getInstance(Handler mHandler) {
		if (imageDownloadThread == null) {
			imageDownloadThread = new ImageScaleDownloadThread();
			imageDownloadThread.start();
			mapList = new ArrayList<PhotoRes>();
			ImageScaleDownloadThread.mHandler = mHandler;
		}
		return imageDownloadThread;
	}

	private ImageScaleDownloadThread() {
		cache = CacheManagerDetail.getInstance();
	}

	/**
	 * Looks only at the cache, so an item that is queued but not yet fetched still reports false.
	 */
	public boolean isDownload(String url) {
		return cache.existsDrawable(url);
	}

	/**
	 * 从缓存中加载图片，如果缓存中不存在，则添加到加载队列中进行加载
	 */
	public Bitmap downloadWithCache(ImageDownloadItem params) {

		// A null return means the item was queued; its picture arrives later through item.callback
		// rather than through this return value.
		Bitmap drawable = null;
		if (cache.existsDrawable(params.imageUrl)) {
			drawable = cache.getDrawableFromCache(params.imageUrl);
		} else {
			addDownloadItem(params);
		}
		return drawable;
	}

	/**
	 * 将item存进加载的队列中
	 * 
	 * @param item
	 */
	public void downloadWithoutCache(ImageDownloadItem item) {

		addDownloadItem(item);
	}

	// 添加一个图片加载任务,添加后图片加载线程被唤醒
	private synchronized void addDownloadItem(ImageDownloadItem item) {
		if (queue == null) {
			queue = new ArrayList<ImageDownloadItem>();
		}
		queue.add(item);
		notify();
	}

	@Override
	public void run() {
		// 只要线程没有被停止，线程必须永远执行
		Thread t = Thread.currentThread();
		// The loop keeps going only while this thread is still the singleton, so it ends once
		// stopThread has cleared the field.
		while (t == imageDownloadThread) {
			// 当图片下载请求队列不为空的时候
			while (queue != null && queue.size() > 0) {
				// 从队列中取出一个项目
				// Taken under the monitor that addDownloadItem changes the list under, as the list is
				// not thread-safe.
				ImageDownloadItem item;
				synchronized (this) {
					item = queue.remove(0);
				}
				// A null entry ends the worker thread for good.
				if (item == null) {
					return;
				}
				// A "load_view" item needs no network access and is answered at once with a
				// PhotoRes that has no bitmap and a true flag.
				if (!"load_view".equals(item.imageUrl)) {
					// 根据url下载一个图片
					Bitmap d = PhotoImageUtil.getImageFromUrls(item.imageUrl,
							mHandler);
					if (d != null) {
						// The size is (width + 10) by width * 0.6 truncated, so for a grid width
						// of 200 the cached bitmap is 210 by 120.
						d = Bitmap.createScaledBitmap(d, PhotoGridAdapter.width + 10, (int)(PhotoGridAdapter.width * 0.6), false);
						cache.cacheDrawable(item.imageUrl, d);// 缓存bitmap
						if (item.callback != null) {
							PhotoRes map = new PhotoRes(item.id, item.imageUrl,
									d, false);
							item.cacheBitmap = map;
							handlerMessage(item);
						}
					} else if (item.callback != null) {
						// A failed download keeps its place in the strip, without a picture.
						item.cacheBitmap = new PhotoRes(item.id, item.imageUrl, null, false);
						handlerMessage(item);
					}
				} else if (item.callback != null) {
					PhotoRes map = new PhotoRes(item.id, item.imageUrl, null,
							true);
					item.cacheBitmap = map;
					handlerMessage(item);
				}
			}

			try {
				// 当下载请求队列为空时线程被挂起（等待），等待有新的下载请求到来的时候才被唤醒。
				synchronized (this) {
					// This waits on the same monitor that addDownloadItem notifies under, and only
					// while the queue is empty. The loop rechecks the singleton only after it wakes.
					if (queue == null || queue.size() == 0) {
						wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A Handler built without a Looper binds to the Looper of the thread that builds this object,
	 * which is the first caller of getInstance, so update runs on that thread and not on the
	 * worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageDownloadItem item = (ImageDownloadItem) msg.obj;
			PhotoRes bitmap = item.cacheBitmap;
			item.callback.update(bitmap);
		}
	};

	private void handlerMessage(ImageDownloadItem item) {

		Message msg = handler.obtainMessage();
		msg.obj = item;
		handler.sendMessage(msg);
	}

	public void stopThread() {
		if (queue != null) {
			queue.clear();
		}
		imageDownloadThread = null;
	}

	/*
	 * 定义下载项目信息 包含要下载图片的url和图片下载完成后的回调接口
	 */
	public static class ImageDownloadItem {
		public String imageUrl;
		public String id;
		public ImageDownloadCallback callback;
		public PhotoRes cacheBitmap;
	}

	// 图片下载完成时可以回调的接口
	public interface ImageDownloadCallback {
		public void update(PhotoRes map);
	}
}
