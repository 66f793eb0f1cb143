/*
 * Static helpers that fetch pictures over HTTP, scale them to the photo grid size, keep them in
 * CacheManager, and either show them in an ImageView or write them as PNG files into a TalriLia
 * folder on external storage. downloadToCache places a DownloadDrawable placeholder in the view
 * that holds a weak reference to its BitmapDownloaderTask. That lets a later request for the same
 * view either reuse the running task or cancel it. BitmapDownloaderTask reads its arguments by
 * position, and its type and taskType values decide whether the result is scaled, cached, shown or
 * saved. downloadBitmapsToCache fetches a batch of uncached URLs and reports the cached and
 * fetched URLs to a Handler as one message.
 */
package com.talrilia.newsHD.photo.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.listView.PhotoGridAdapter;
import com.talrilia.newsHD.view.control.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PhotoImageUtil {
	/** 保存缓存标记 */
	private static final int TO_CACHE = 0x01;
	/** 保存到sd卡标记 */
	private static final int TO_SDCARD = 0x02;

	/**
	 * 下载网络图片到缓存，并设置到imageView中
	 * 
	 * @param url
	 *            图片的url
	 * @param iv
	 *            需要设置图片的imageView
	 */
	public static void downloadToCache(Context context, String url,
			ImageView iv, int scale, ProgressBar bar) {
		// A cache hit sets the bitmap directly, with no placeholder, task or progress bar.
		CacheManager cacheManager = CacheManager.getInstance();//Singleton Pattern
		Bitmap drawable = null;
		if (cacheManager.existsDrawable(url)) {
			drawable = cacheManager.getDrawableFromCache(url);
			iv.setImageBitmap(drawable);
		} else {
			// This returns false only when the view already has a task for this same URL, so a
			// repeated request does not start a second download.
			if (cancelPotentialBitmapDownload(url, iv)) {
				// 如果任务不存在 或者是下载与此任务无关
				if (scale == 2 || scale == 1) {
					bar.setVisibility(View.VISIBLE);
				}
				// Only scales 1 and 2 choose a loading picture here.
				int loadingBitmap = 0;
				// 根据尺寸类型选择加载中的图片
				if (scale == 2) {
					loadingBitmap = R.drawable.loading_icon;
				} else if (scale == 1) {
					loadingBitmap = R.drawable.loading_scale_icon;
				}
				InputStream open = context.getResources().openRawResource(
						loadingBitmap);
				// The placeholder copies the loading bitmap and also carries the task, which is
				// how getBitmapDownloadTask later finds the task from the view.
				BitmapDrawable bd = new BitmapDrawable(open);
				BitmapDownloaderTask task = new BitmapDownloaderTask(iv);
				DownloadDrawable downloadDrawable = new DownloadDrawable(bd,
						task);
				iv.setImageDrawable(downloadDrawable);
				// 用于缓存操作
				task.bar = bar;
				// The order of these arguments must match doInBackground: index 2 is the target
				// folder, 3 is TO_CACHE or TO_SDCARD, 4 is the scale case, and 5 is the progress
				// bar.
				task.execute(context, url, null, TO_CACHE, scale, bar);
			}
		}
	}

	/**
	 * 下载网络图片到本地
	 * 
	 * @param url
	 *            图片的url
	 */
	public static void downloadToLocal(Context context, String url) {
		CacheManager cacheManager = CacheManager.getInstance();
		// The folder is TalriLia directly under the external storage root, the same folder
		// getBitmapFile uses.
		File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		File dir = new File(sdDir + "/TalriLia");
		if (cacheManager.existsDrawable(url)) {
			Bitmap drawable = cacheManager.getDrawableFromCache(url);
			storeBitmapToSdcard(context, drawable, dir, url);
		} else {
			// Passing a null view and scale 3 makes the task return the unscaled download without
			// caching it, and TO_SDCARD makes onPostExecute write it to the folder.
			BitmapDownloaderTask task = new BitmapDownloaderTask(null);
			//用于保存操作
			task.execute(context, url, dir, TO_SDCARD, 3);
		}
	}
	/**
	 * A null bitmap does nothing. Otherwise the bitmap is written as PNG under a name taken from
	 * the URL, so saving the same URL twice replaces the same file. The toast shows the full path
	 * with one of two texts, depending on whether writing threw an exception.
	 */
	public static void storeBitmapToSdcard(Context context,Bitmap b,File dir,String url) {
		if(b == null)
			return;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] buffer = baos.toByteArray();
		// The name comes from Utility.getFileNameFromUrl, so two URLs that map to the same name
		// end up sharing one file.
		String fileName = Utility.getFileNameFromUrl(url);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			outStream.write(buffer);
			outStream.flush();
			Toast.makeText(context, file.getAbsolutePath() + " \u4fdd\u5b58\u6210\u529f !",Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, file.getAbsolutePath() + " \u4fdd\u5b58\u5931\u8d25 !",Toast.LENGTH_SHORT).show();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
	}
	/**
	 * This writes to the same TalriLia folder as downloadToLocal. It returns null if writing fails.
	 */
	public static File getBitmapFile(Bitmap bitmap,String url){
		//获取输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//转化图片类型
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// The whole PNG is held in memory before any file is opened.
		byte[] buffer = baos.toByteArray();
		File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录 
		//获取名字
		String fileName = Utility.getFileNameFromUrl(url);
		File dir = new File(sdDir+"/TalriLia");
		if(!dir.exists())
			dir.mkdirs();
		File file = new File(dir, fileName);
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.flush();
			return file;
		}catch(Exception e){
			// On any exception the caller gets null instead of the partly written file.
			file = null;
			return file;
		}
	}
	/**
	 * For example, a view whose task is loading URL a, asked now for URL b, has that task
	 * cancelled and gets true; asked for a again, it gets false and nothing changes.
	 */
	private static boolean cancelPotentialBitmapDownload(String url,
			ImageView iv) {
		BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloadTask(iv);
		boolean operatResult = true;
		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			if (bitmapUrl != null && bitmapUrl.equals(url)) {
				operatResult = false;
			} else {
				bitmapDownloaderTask.cancel(true);
			}
		}
		return operatResult;
	}

	private static BitmapDownloaderTask getBitmapDownloadTask(ImageView iv) {
		if (iv != null) {
			Drawable drawable = iv.getDrawable();
			// Once a real picture replaces the placeholder, the view no longer holds a
			// DownloadDrawable, so this returns null and a new request goes ahead.
			if (drawable != null && drawable instanceof DownloadDrawable) {
				DownloadDrawable downloadedDrawable = (DownloadDrawable) drawable;
				return downloadedDrawable.getBitmapDownloadTask();
			}
		}
		return null;
	}

	/**
	 * 下载图片的绑定的drawable
	 * 
	 */
	static public class DownloadDrawable extends BitmapDrawable {
		/** 弱引用的方式 */
		private final WeakReference<BitmapDownloaderTask> reference;

		public DownloadDrawable(BitmapDrawable bd, BitmapDownloaderTask task) {
			super(bd.getBitmap());
			// The reference is weak so that the placeholder does not keep a finished task alive;
			// get returns null once the task is collected.
			reference = new WeakReference<BitmapDownloaderTask>(task);
		}

		public BitmapDownloaderTask getBitmapDownloadTask() {
			return reference.get();
		}

	}

	/**
	 * 异步下载图片的任务
	 * 
	 */
	static class BitmapDownloaderTask extends
			AsyncTask<Object, Void, Bitmap> {

		/**图片的url*/
		private String url;
		/** 对应地imageView添加弱引用的方形传递*/
		private final WeakReference<ImageView> imageViewReference;
		
		private Context context;
		
		private int type;
		
		private int taskType;
		
		private ProgressBar bar;
		
		private CacheManager cacheManager;
		
		private File imageDir;

		public BitmapDownloaderTask(ImageView iv) {
			imageViewReference = new WeakReference<ImageView>(iv);
			cacheManager = CacheManager.getInstance();
		}

		/**
		 * Index 5 is read only in cases 1 and 2, because downloadToLocal passes just five
		 * arguments for case 3.
		 */
		@Override
		protected Bitmap doInBackground(Object... params) {
			//获取上下文
			context = (Context) params[0];
			url = (String) params[1];
			imageDir = (File)params[2];
			type = (Integer)params[3];
			taskType = (Integer)params[4];
			// A failed download returns null before anything is scaled or cached.
			Bitmap bitmap = PhotoImageUtil.getImageFromUrl(url);
			if (bitmap == null) {
				return null;
			}
			Bitmap scaleBitmap = null;
			switch (taskType) {
			case 2:
				try {
					bar = (ProgressBar)params[5];
					// For a grid width of 200 this gives 200 by (170 * 3 / 5) = 102. Any exception
					// here is swallowed, and scaleBitmap stays null.
					scaleBitmap = Bitmap.createScaledBitmap(bitmap, PhotoGridAdapter.width
							, (PhotoGridAdapter.width - 30)*3/5, false);
				} catch (Exception e) {
					
				}
				break;
			
			case 1:
				bar = (ProgressBar)params[5];
				if(PhotoView.isLandscape){
					// For a grid width of 200, landscape gives 197 by (216 * 3 / 5) + 2 = 131, and
					// portrait gives 215 by (232 * 3 / 5) = 139.
					scaleBitmap = Bitmap.createScaledBitmap(bitmap, PhotoGridAdapter.width - 3, (PhotoGridAdapter.width + 16)*3/5 + 2, false);
				}else{
				scaleBitmap = Bitmap.createScaledBitmap(bitmap, PhotoGridAdapter.width + 15, (PhotoGridAdapter.width + 32)*3/5, false);
				}
				break;
			
			case 3:
				// Case 3 returns the bitmap at full size and leaves it out of the cache, because
				// it is only saved to a file.
				scaleBitmap = bitmap;
				return scaleBitmap;
			
			default:
				break;
			}
			cacheManager.cacheDrawable(url, scaleBitmap);
			return scaleBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task is treated like a failed one, so it never sets a picture on the
			// view.
			if (isCancelled()) {
				bitmap = null;
			}
			switch (type) {
			case TO_CACHE:
				if (imageViewReference != null) {
					ImageView iv = imageViewReference.get();
					// On failure the bar is hidden only while the view still points to this task,
					// so a view that has since been given to another request keeps that request's
					// bar.
					if (bitmap == null && iv != null && bar != null && (taskType == 2 || taskType == 1)
							&& getBitmapDownloadTask(iv) == this) {
						bar.setVisibility(View.INVISIBLE);
					}
					if (bitmap != null && iv != null) {
						// 确保iv确实设置了该图片
						Drawable drawable = iv.getDrawable();
						// The bitmap is applied only while the view still shows a download
						// placeholder.
						if (drawable != null
								&& drawable instanceof DownloadDrawable) {
							if(taskType == 2 || taskType == 1){
								if(bar.getVisibility() == View.VISIBLE){
									bar.setVisibility(View.INVISIBLE);
							}
							}
							iv.setImageBitmap(bitmap);
						}
					}
				}
				break;
			
			case TO_SDCARD:
				// This is called from onPostExecute, so storeBitmapToSdcard and its toast run on
				// the main thread.
				storeBitmapToSdcard(context, bitmap, imageDir, url);
			default:
				break;
			}
		}
	}
	
	/**
	 * 从网络拿数据
	 */
	public static Bitmap getImageFromUrl(String url) {
		InputStream inStream = null;
		Bitmap bitmap = null;
		if(url == null)
			return null;
		if(!PhotoView.isPhotoView)
			return null;
		HttpGet httpRequest = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() != 200) {
				// 非200的状态
				return null;
			} else {
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity == null) {
					return null;
				}
				try{
				inStream = httpEntity.getContent();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				// The whole response body is read into memory before decoding, and the options
				// mark the decoded pixels as purgeable.
				byte [] date = getByteFromStream(inStream);
				bitmap = BitmapFactory.decodeByteArray(date, 0, date.length,options);
				}finally{
				if (inStream != null) {
					inStream.close();
				}

				if (httpEntity != null) {
					httpEntity.consumeContent();
				}
				}
			}
		} catch (ClientProtocolException e) {
			httpRequest.abort();
			return null;
		} catch (UnknownHostException e) {
			// host解析 不出来 无网络
			httpRequest.abort();
			return null;
		} catch (SocketTimeoutException e) {
			// 网络超时
			httpRequest.abort();
			return null;
		} catch(IOException e){
			httpRequest.abort();
			return null;
		}catch(RuntimeException ex){
			httpRequest.abort();
			return null;
		}catch(OutOfMemoryError oom){
			httpRequest.abort();
			return null;
		}finally {
			// The request is aborted in every case, including after a body that was read
			// successfully.
			httpRequest.abort();
		}
		return bitmap;
	}
	
	/**
	 * Sets only a 5 second connect timeout. A status other than HTTP_OK returns null without
	 * sending any Handler message.
	 */
	public static Bitmap getImageFromUrls(String imageUrl,Handler mHandler){
		URL url = null;
		Bitmap bitmap = null;
		InputStream is = null;
		if (CommonUtils.isNull(imageUrl)) {
			return null;
		}
		try {
			url = new URL(imageUrl);
			try {
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				// 连接超时
				conn.setConnectTimeout(5000);
				conn.setRequestProperty("Accept", "*/*");

				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestProperty("Accept-Encoding", "gzip,deflate");

				conn.setRequestMethod("GET");
				
				int code = conn.getResponseCode();
				 if (HttpURLConnection.HTTP_OK == code) {
					 try {
						 is = conn.getInputStream();
						 BitmapFactory.Options options = new BitmapFactory.Options();
						 options.inPurgeable = true;
						 byte [] date = getByteFromStream(is);
						bitmap = BitmapFactory.decodeByteArray(date, 0, date.length,options);
					} finally {
						if (is != null) {
							is.close();
						}
					} 
				}
			} catch (SocketTimeoutException e) {// 网络超时
				return null;
			} catch (UnknownHostException e) {// 无网络
				return null;
			}

		} catch (Exception e) {
			// Only exceptions other than timeouts and unknown host send SCALE_IMG_DOWN_ERROR. Those two
			// return null silently.
			mHandler.sendEmptyMessage(PhotoView.SCALE_IMG_DOWN_ERROR);
			return null;
		}
		return bitmap;
	}
	
	/**
	 * Reads 1024 bytes at a time until read returns -1, collecting the whole stream into one
	 * array.
	 */
	private static byte[] getByteFromStream(InputStream inputStream) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte [] buffer = new byte[1024];
		int len = 0;
		while((len = inputStream.read(buffer)) != -1){
			baos.write(buffer, 0, len);
		}
		return baos.toByteArray();
	}
	
	/**
	 * Index 0 is always skipped. For example, with urls {a, b, c} where only b is cached,
	 * cacheUrls becomes [b] and downUrls becomes [c]. When nothing needs downloading, the method
	 * returns without any message, even if some URLs were cached.
	 */
	public static void downloadBitmapsToCache(String [] urls,Handler mHandler){
		CacheManager cacheManager = CacheManager.getInstance();//Singleton Pattern
		ArrayList<String> cacheUrls = null;
		ArrayList<String> downUrls = null;
		int len = urls.length;
		for(int i=0;i<len;i++){
			if(i==0)
				continue;
			if(cacheManager.existsDrawable(urls[i])){
				if(cacheUrls == null){
					cacheUrls = new ArrayList<String>();
				}
				cacheUrls.add(urls[i]);
			}else{
				if(downUrls == null){
					downUrls = new ArrayList<String>();
				}
				downUrls.add(urls[i]);
			}
		}
		if(downUrls==null||downUrls.isEmpty())
			return;
		else{
		BitmapsDownloaderTask task = new BitmapsDownloaderTask();
		task.execute(downUrls,mHandler,cacheUrls);
		}
		
	}
	
	/**
	 * The result lists the URLs that downloaded successfully, followed by the URLs that were
	 * already cached. Failed URLs are left out, and cached ones are not fetched again.
	 */
	static class BitmapsDownloaderTask extends AsyncTask<Object,Void,ArrayList<String>>{

		private ArrayList<String> cacheUrls;
		
		private ArrayList<String> urls;
		
		private ArrayList<String> downloadUrls;
		
		private Handler mHandler;
		
		@Override
		protected ArrayList<String> doInBackground(Object... params) {
			urls = (ArrayList<String>)params[0];
			mHandler = (Handler) params[1];
			cacheUrls = (ArrayList<String>)params[2];
			// downloadBitmapsToCache starts this task only with a non-empty list, so downloadUrls
			// exists before the loop adds to it.
			if(urls != null && urls.size()>0){
				downloadUrls = new ArrayList<String>(urls.size());
			}
			CacheManager cacheManager = CacheManager.getInstance();
			
			for(String url:urls){
				Bitmap bitmap = PhotoImageUtil.getImageFromUrl(url);
				if (bitmap != null) {
					downloadUrls.add(url);
					// These bitmaps are cached at full size, unlike the scaled ones stored by
					// BitmapDownloaderTask.
					cacheManager.cacheDrawable(url, bitmap);
				}
			}
			if(cacheUrls!=null){
				downloadUrls.addAll(cacheUrls);
			}
			return downloadUrls;
		}
		
		@Override
		protected void onPostExecute(ArrayList<String> result) {
			if (result == null||result.size() == 0) {
				return;
			}else{
				Message msg = mHandler.obtainMessage();
				// The receiving Handler gets what 1 and the URL list as obj; an empty result sends
				// nothing.
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
		
		
	}
}
