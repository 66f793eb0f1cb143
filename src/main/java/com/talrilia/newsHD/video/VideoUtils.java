/*
 * Loads remote images into ImageViews off the UI thread and can save them as PNG files on external
 * storage. On a cache miss, downloadToCache and downloadToCache0 put a placeholder
 * DownloadDrawable in the view that weakly holds a new BitmapDownloaderTask, so a later call on
 * the same view can read that task back to keep or cancel it. The task fetches a resized variant
 * of the URL, stores it in the main cache, and either shows it in the view or writes it to a file.
 * The static imgurls buffer records URLs already requested.
 */
package com.talrilia.newsHD.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.xmlpullhandler.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VideoUtils {


	/**
	 * 下载内容为显示到ImageView
	 */
	private static final int TO_CACHE = 1;
	/**
	 * 下载内容为保存到sdcard
	 */
	private static final int TO_SDCARD = 2;
	
	
	/**
	 * URLs are appended with no separator and tested with contains, so a substring of an earlier
	 * URL counts as already requested; VideoImgCacheManager.clearFromMemory replaces the buffer.
	 */
	public static StringBuffer imgurls=new StringBuffer();
	/**
	 * 设置是否下载
	 */
	public static boolean lockLoad = false;
	private static Drawable defaultDrawable0;
	private static Drawable defaultDrawable1;
	private static Drawable defaultDrawable2;

	
	/**
	 * 把long毫秒量显示转换成时间字符串。
	 * @param mili
	 * @return
	 */
	public static String formatMiliLongToString(Long mili){
		String hms = "00:00:00";  
        Date date = null;      
        // Null or zero gives the default; otherwise the value is formatted as a time of day in the
        // zone from that ID, so the hour field wraps every 24 hours and whole days are dropped.
        if (mili != null && 0 != mili) {
        	date = new Date(mili);
        	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");  
        	formatter.setTimeZone(TimeZone.getTimeZone("UTC+8"));
            hms = formatter.format(date); 
        } 
		return hms;
	}
	
	/**
	 * @title 网络下载
	 * @param url
	 */
	public static void downloadToCache(Context context, String url,ImageView iv,int position){
		VideoImgCacheManager cacheManager = VideoImgCacheManager.getInstance();
		BitmapDownloaderTask task;
		if(cacheManager != null){
			
			// Cache hits are shown at once; a miss starts a task only when the view has no running
			// download for the same URL.
			if(cacheManager.existsDrawable(url)){
				Bitmap bmp=Utils.addMarkToImageMap(cacheManager.getDrawableFromCache(url), 0, 0);
				iv.setImageBitmap(bmp);
					
			}else{
				
				if (cancelPotentialBitmapDownload(url, iv)) {
					
					// A repeat request starts a task only when the memory cache lacks the image.
					if(imgurls.toString().contains(url)){
						// -1000 and -2000 are sentinels that choose the placeholder image; any
						// other position uses the video placeholder.
						if(position==-1000){
							if(cacheManager.getDrawableFromCache(url)==null){
								if(defaultDrawable0==null)
									defaultDrawable0= context.getResources().getDrawable(R.drawable.bookbg);
								// tasktype travels only as the fifth execute argument, which
								// doInBackground never reads; TO_CACHE at index 3 is what sends
								// the result to the view.
								tasktype=TO_SDCARD;
									// This task's url stays null until doInBackground runs, so a
									// new request on this view before then cancels it in
									// cancelPotentialBitmapDownload.
									task = new BitmapDownloaderTask(iv);
									DownloadDrawable downloadedDrawable = new DownloadDrawable(
											defaultDrawable0, task);
									iv.setImageDrawable(downloadedDrawable);
								try {
									task.execute(context, url, null,TO_CACHE, tasktype);//默认下载到缓存
								} catch (RejectedExecutionException e) {
									task.cancel(true);
									e.printStackTrace();
								}
							}else{
								Bitmap bmp=Utils.addMarkToImageMap(cacheManager.getDrawableFromCache(url), 0, 0);
								iv.setImageBitmap(bmp);
							}	
						}else if(position==-2000){
							if(cacheManager.getDrawableFromCache(url)==null){
								if(defaultDrawable1==null)
									defaultDrawable1= context.getResources().getDrawable(R.drawable.zxleftnewsimgbg);
								tasktype=TO_SDCARD;
									task = new BitmapDownloaderTask(iv);
									DownloadDrawable downloadedDrawable = new DownloadDrawable(
											defaultDrawable1, task);
									iv.setImageDrawable(downloadedDrawable);
								try {
									task.execute(context, url, null, TO_CACHE,tasktype);
								} catch (RejectedExecutionException e) {
									task.cancel(true);
									e.printStackTrace();
								}
							}else{
								Bitmap bmp=Utils.addMarkToImageMap(cacheManager.getDrawableFromCache(url), 0, 0);
								iv.setImageBitmap(bmp);
							}	
						}else{
							 // Unlike the two sentinel branches, this one starts a task even if
							 // the image was cached meanwhile, and sets task.url first so repeat
							 // calls keep the task.
							 defaultDrawable2= context.getResources().getDrawable(R.drawable.videobigbg);
								task = new BitmapDownloaderTask(iv);
								task.url = url;
								iv.setImageDrawable(new DownloadDrawable(defaultDrawable2, task));
								try {
									task.execute(context, url, null, TO_CACHE, tasktype);
								} catch (RejectedExecutionException e) {
									task.cancel(true);
									e.printStackTrace();
								}
						}
						return;
					}else{
						// Recorded before the task runs, so the next request for this URL takes
						// the repeat branch even if this download fails.
						imgurls.append(url);	
						Utils.showLog("downloadToCache open task :"+position+"--------------------");
						Drawable	drawable=null;
						if(position==-1000){
							drawable= context.getResources().getDrawable(R.drawable.bookbg);
							tasktype=TO_CACHE;
						}else if(position==-2000){
							drawable= context.getResources().getDrawable(R.drawable.zxleftnewsimgbg);
							tasktype=2;
						}else{
							drawable= context.getResources().getDrawable(R.drawable.videobigbg);
							tasktype=3;
						}
						task = new BitmapDownloaderTask(iv);
						// Known before the task runs, so a repeat call on this view does not cancel it.
						task.url = url;
						DownloadDrawable downloadedDrawable = new DownloadDrawable(
								drawable, task);
						iv.setImageDrawable(downloadedDrawable);
						try {
							task.execute(context, url, null,TO_CACHE, tasktype);
						} catch (RejectedExecutionException e) {
							task.cancel(true);
							e.printStackTrace();
						}
						Utils.showLog("Open Task :"+position+" --------"+url);
					}
				}
				
				// Reached when the view already downloads the same URL, and after the
				// first-request branch starts its task, since only the repeat branch returns.
				Utils.showLog("downloadToCache open task false :"+position+"--------------------");
			}
		}
	}
	
	
	public static void downloadToCache0(Context context, String url,ImageView iv,int position){
		// Uses the second singleton, skips the imgurls bookkeeping and always uses the video
		// placeholder; the task still stores results in the main cache from getInstance, not in
		// this one.
		VideoImgCacheManager cacheManager = VideoImgCacheManager.getInstance0();
		BitmapDownloaderTask task;
		if(cacheManager != null){
			
			if(cacheManager.existsDrawable(url)){
				Bitmap bmp=Utils.addMarkToImageMap(cacheManager.getDrawableFromCache(url), 0, 0);
				iv.setImageBitmap(bmp);
					
			}else{
				
				if (cancelPotentialBitmapDownload(url, iv)) {
							
							Utils.showLog("downloadToCache open task :"+position+"--------------------");
							Drawable	drawable= context.getResources().getDrawable(R.drawable.videobigbg);
							tasktype=3;
							task = new BitmapDownloaderTask(iv);
							DownloadDrawable downloadedDrawable = new DownloadDrawable(
									drawable, task);
							iv.setImageDrawable(downloadedDrawable);
							try {
								task.execute(context, url, null,TO_CACHE, tasktype);
							} catch (RejectedExecutionException e) {
								task.cancel(true);
								e.printStackTrace();
							}
							Utils.showLog("Open Task :"+position+" --------"+url);
				}
				
				Utils.showLog("downloadToCache open task false :"+position+"--------------------");
			}
		}
	}
	
	public static void downloadToLocal(Context context, String url) {
		VideoImgCacheManager cacheManager = VideoImgCacheManager.getInstance();

		File sdDir = null;

		sdDir = Environment.getExternalStorageDirectory();
		File imageDir = new File(sdDir + "/NewsImages");

		if (cacheManager.existsDrawable(url)) {// 缓存中有图片就取出
			Bitmap imagemap=cacheManager.getDrawableFromCache(url);
			// Cached bitmaps pass through Utils.addMarkToImageMap before saving, as they do before
			// display.
			Bitmap bmp=Utils.addMarkToImageMap(imagemap, 0, 0);
			storeBitmapToSdcard(context, bmp, imageDir, url);
		} else {
			// No view is attached; index 2 carries the target directory and TO_SDCARD makes
			// onPostExecute write the file, while doInBackground still caches the bitmap.
			BitmapDownloaderTask task = new BitmapDownloaderTask(null);
			task.execute(context, url, imageDir, TO_SDCARD);
		}
	}
	
	/**
	 * 将bitmap数据存入指定的SDCARD目录
	 * 
	 * @param context
	 * @param bitmap
	 * @param imageDir
	 * @param url
	 */
	public static void storeBitmapToSdcard(Context context,
			Bitmap bitmap, File imageDir, String url) {

		// A null bitmap, as from a failed download, writes nothing.
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bitmapdata = baos.toByteArray();

			// The file name is the URL's last path segment, so two URLs ending alike write to the
			// same file.
			String filename = VideoImgCacheManager.getInstance()
					.getFileNameFromUrl(url);
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			File file = new File(imageDir + "/" + filename);
			FileOutputStream imageOutput = null;
			try {
				imageOutput = new FileOutputStream(file);
				imageOutput.write(bitmapdata);
				imageOutput.flush();
				// The toast appears only after a successful write; file errors are caught without
				// any message.
				Toast.makeText(context, file.getAbsolutePath() + " 保存成功 !",
						Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				try {
					if (baos != null) {
						baos.close();
					}
					if(imageOutput != null){
						imageOutput.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断是否有正在下载的任务
	 * 
	 * @param url
	 * @param imageView
	 * @return
	 */
	private static boolean cancelPotentialBitmapDownload(String url,
			ImageView imageView) {
		// Returns true when the caller may start a task: none is attached, or the attached one was
		// for another or not yet known URL and has now been cancelled.
		BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloadTask(imageView);

		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取imageview中与图片相关任务的task
	 * 
	 * @param imageView
	 * @return
	 */
	private static BitmapDownloaderTask getBitmapDownloadTask(
			ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Null comes back for a null view, a drawable from elsewhere, or a task already
			// collected, since the drawable holds it weakly.
			if (drawable != null && drawable instanceof DownloadDrawable) {
				DownloadDrawable downloadedDrawable = (DownloadDrawable) drawable;
				return downloadedDrawable.getBitmapDownloadTask();
			}
		}
		return null;
	}

	/**
	 * execute takes context, URL, target directory and a type of TO_CACHE or TO_SDCARD; further
	 * arguments are ignored.
	 */
	static class BitmapDownloaderTask extends
			AsyncTask<Object, Void, Bitmap> {
		/**
		 * Weak, so a pending download does not keep a discarded view alive; onPostExecute checks
		 * for a collected view.
		 */
		private final WeakReference<ImageView> imageViewReference;
		private String url;
		private int type;
		private VideoImgCacheManager cacheManager;
		private File imageDir;
		private Context context;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);

			// Always the main cache, whichever download method created the task.
			cacheManager = VideoImgCacheManager.getInstance();
		}

		@Override
		protected Bitmap doInBackground(Object... params) {

			// 0参数为环境参数
			context = (Context) params[0];
			// 1参数为url
			url = (String) params[1];
			// 2参数为保存路径
			imageDir = (File) params[2];
			// 3参数为种类
			type = (Integer) params[3];
			
			// A decoded bitmap is cached under its URL's file name before being returned, even if
			// the task was cancelled meanwhile.
			Bitmap bmp = getImageFromUrl(url);
			if(bmp != null){
				if (cacheManager != null) {
					cacheManager.cacheDrawable(url, bmp);
				}

			}

			return bmp;
		}

	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        if (isCancelled()) {
	            bitmap = null;
	        }

	        switch (type) {
	        
	        case TO_CACHE:
	        	 if (imageViewReference != null) {
	                 ImageView imageView = imageViewReference.get();
	                 if(imageView!=null)
	                	 imageView.setBackgroundResource(0);
	                 if (bitmap != null) {
	                	 bitmap=Utils.addMarkToImageMap(bitmap, 0, 0);
	                	 if(imageView!=null)
	                		 imageView.setImageBitmap(bitmap);
		                
	                 }
	             }
	        	break;
	        case TO_SDCARD:
	        	storeBitmapToSdcard(context, bitmap, imageDir, url);
	        	break;

	        default:
	        	break;
	            
	        }
	    }
	}


	/**
	 * Shared by all calls; its value is passed to execute but not used by the task.
	 */
	private static int tasktype;

	/**
	 * Placeholder shown while a download runs; it carries the task so a later request on the same
	 * view can find it.
	 */
	public static class DownloadDrawable extends BitmapDrawable {
		private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

		public DownloadDrawable(
				Drawable defaultBitmap,
			BitmapDownloaderTask bitmapDownloaderTask) {
			// The placeholder must be a BitmapDrawable or this cast throws ClassCastException.
			super(((BitmapDrawable) defaultBitmap).getBitmap());
			bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(
					bitmapDownloaderTask);

		}

		public BitmapDownloaderTask getBitmapDownloadTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

	/**
	 * 读取网络图片
	 * 
	 * @param url
	 *            网络图片地址
	 * @return bitmap 图片位图
	 */
	 public  static Bitmap getImageFromUrl(String url) {
	        // Requests the size configured in Utils.systemInfo for video news images.
	        return getImageFromUrl(url, Utils.systemInfo.getVideoNewsImageWidth(), Utils.systemInfo.getVideoNewsImageHeight());
	 }

	 private static Bitmap getImageFromUrl(String url, int width, int height) {
	    	
	        Bitmap bitmap = null;
	        
	        if ((url != null) && (url.length() != 0)) {
	            // Only the part before the first '|' is used as the image address.
	            String[] imgdata = url.split("\\|");
	            String httpImgUrl = imgdata[0].replace("http://", "http://img.news.example/");
	            httpImgUrl = httpImgUrl.substring(0, httpImgUrl.lastIndexOf(".")) + "_"
	                    + width + "x"
	                    + height
	                    + httpImgUrl.substring(httpImgUrl.lastIndexOf("."));
	            
	            InputStream inputStream = null;
	          
            	HttpGet httpRequest = new HttpGet(httpImgUrl);
            	HttpClient httpClient =  new DefaultHttpClient();
                try {
                	HttpResponse httpResp =  
    	                    httpClient.execute(httpRequest);
                	
                    // Any status other than 200, or a response without a body, yields null.
                    if(httpResp.getStatusLine().getStatusCode()  
                    		 == HttpStatus.SC_OK){  
                		HttpEntity entity  = httpResp.getEntity();  
                		if(entity != null){ 
                		    try {
                                inputStream = entity.getContent();
	                            
	                            BitmapFactory.Options op = new BitmapFactory.Options();
	                            // decodeStream returns null when the bytes are not a decodable
	                            // image.
	                            bitmap = BitmapFactory.decodeStream(inputStream);
	                            op.inPurgeable = true;  
	    					
                    	} finally {
                    		if(inputStream!=null)
                                inputStream.close();
                            entity.consumeContent();
                        }
	                    }else{
	                    	return null;
	                    }
                		}else{  
                        	return null;
                        }                	
	                 } catch (ClientProtocolException e) {   
	                	httpRequest.abort();
	                	return null;
	                } catch (IOException e) {  
	                	httpRequest.abort();
	                	return null;
	                }catch (OutOfMemoryError oom) {  
	                	httpRequest.abort();
	                	return null;
	                }
                  catch(Exception  e){
	                	httpRequest.abort();
	                	return null;
	                }finally{
	                	// Aborting in finally releases the connection on every path, including
	                	// after a successful read.
	                	if(httpRequest!=null)
	                	httpRequest.abort();
	                }
			
	        }
	        return bitmap;
	    }
	/**
	 * Hides the view for a null or empty string; otherwise downloads on the calling thread at
	 * topNewsImgW by topNewsImgH and shows the result, which may be null.
	 */
	public static void topNewsImgFilter(String strparm,ImageView img){
		if(strparm==null||"".equals(strparm)){
			img.setVisibility(View.GONE);
		}else{
			img.setVisibility(View.VISIBLE);
		img.setImageBitmap(getImageFromUrl(strparm, topNewsImgW, topNewsImgH));
		}
		
	}
	/**
	 * Size requested for top-news images, 120 by 100 by default; public and mutable, so callers
	 * can change it before loading.
	 */
	public static int topNewsImgW=120;
	public static int topNewsImgH=100;
}
