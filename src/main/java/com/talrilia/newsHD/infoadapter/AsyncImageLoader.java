/*
 * Fetches remote images by rewriting a URL into a sized thumbnail address and downloading it over
 * HTTP. loadDrawable answers from a soft-reference cache when it can. Otherwise it returns null at
 * once and loads on a new thread, handing the result back to the ImageCallback through a Handler.
 * The cache map is guarded by the instance lock, which loadDrawable, the worker thread and clear
 * all take.
 */
package com.talrilia.newsHD.infoadapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.talrilia.newsHD.xmlpullhandler.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A simple class to demonstrate asynchronous loading of images
 * 
 */
public class AsyncImageLoader {
	/**
	 * Soft references let the system reclaim images under memory pressure. A cleared entry, or a
	 * cached failed load, reads as null and triggers a new download.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache;

	public AsyncImageLoader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		synchronized (this) {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
		}
		// Created on the calling thread, so that thread needs a Looper, and the callback runs
		// there rather than on the worker.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		// Downloads in progress are not tracked, so repeated calls for one URL before the first
		// finishes each start their own thread.
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				synchronized (AsyncImageLoader.this) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
				System.gc();
			}
		}.start();
		// null means the image will arrive through the callback, itself null if loading failed.
		return null;
	}

	public synchronized void clear() {
		if (imageCache != null) {
			imageCache.clear();
			imageCache = new HashMap<String, SoftReference<Drawable>>();
		}
	}

	public static Drawable loadImageFromUrl(String url) {
		Drawable drawable = null;
		InputStream is = null;
		try {
			// Only the text before the first '|' is used as the address. A null url throws here
			// and ends in the catch-all, which returns null.
			String[] imgdata = url.split("\\|");
			String imgUrl = imgdata[0].replace("http://",
					"http://minimg.newsapp.example/");
			if (url == null || url.length() == 0) {
				return null;
			}
			int index = imgUrl.lastIndexOf(".");
			int width = 120;
			int height = 120;
			// Inserts the size before the extension, so a/b.jpg becomes a/b_120x120.jpg. With no
			// dot, substring(0, -1) throws and null is returned.
			String myImg = imgUrl.substring(0, index) + "_" + width
					+ "x" + height + imgUrl.substring(index);
			HttpGet httpRequest = new HttpGet(myImg);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				is = entity.getContent();
			}
			drawable = Drawable.createFromStream(is, "src");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		
		}
		catch (OutOfMemoryError e) {
			// Running out of memory yields a null drawable after requesting a collection.
			System.gc();
		}
		catch (Exception e) {
			return null;
		}
		return drawable;
	}

	/**
	 * 根据 url 连接网络获得 Bitmap
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getImageFromUrl(String url) {
		String[] imgdata = url.split("\\|");
		String imgUrl = imgdata[0].replace("http://",
				"http://minimg.newsapp.example/");

		int index = imgUrl.lastIndexOf(".");
		// Unlike loadImageFromUrl, this method rejects a URL with no dot before making any
		// request.
		if (index < 0) {
			return null;
		}
		int width = Utils.systemInfo.getVideoNewsImageWidth();
		int height = Utils.systemInfo.getVideoNewsImageHeight();
		String myImg = imgUrl.substring(0, index) + "_" + width
				+ "x" + height + imgUrl.substring(index);

		HttpGet httpRequest = new HttpGet(myImg);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse response = httpclient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream is = null;
				try {
					is = entity.getContent();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					opts.inPurgeable = true;
					return bitmap;
				} finally {
					// The stream is closed and the entity consumed whether or not decoding
					// succeeds, and the outer finally then aborts the request on every path.
					if (is != null) {
						is.close();
					}
					entity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException e) {
			return null;
		}catch (OutOfMemoryError e) {
			return null;
		}catch (Exception e) {
			return null;
		}finally {
			httpRequest.abort();
		}
		return null;
	}

	/**
	 * Receives the drawable, null on failure, with the URL it was requested for, so the caller can
	 * match it to its view.
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	
}
