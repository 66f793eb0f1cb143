/*
 * Downloads images over HTTP with Apache HttpClient and decodes them into Bitmaps, optionally
 * rewriting the URL first to ask for a resized variant. A bad status, network error, decode
 * failure or running out of memory all end in a null result, so callers only need a null check.
 * Each call creates its own client and blocks the calling thread, so it must not run on Android's
 * main thread.
 */
package com.talrilia.newsHD.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * BasicImageLoadUtils.java
 * 基础图片下载相关操作
 *
 */
public class BasicImageLoadUtils {
	
	/**
	 * 根据URL获取图片
	 * @param urlStr 图片URL
	 * @return
	 */
	public static Bitmap getBitmapFromUrl(String urlStr){
		return getImageFromUrl(urlStr);
	}
	/**
	 * 根据URL、宽、高获取缩放图
	 * @param urlStr 图片URL
	 * @param imgW 缩放图宽
	 * @param imgH 缩放图高
	 * @return 缩放图
	 */
	public static Bitmap getBitmapFromUrl(String urlStr,int imgW,int imgH){
		// A null or empty URL gives a null URL here and then a null Bitmap, without any request.
		String imgUrl = getFormatBitmapUrl(urlStr,imgW,imgH);
		return getImageFromUrl(imgUrl);
	}
	/**
	 * 构建缩放图URL地址
	 * @param urlStr
	 * @param imgW
	 * @param imgH
	 * @return Url
	 */
	private static String getFormatBitmapUrl(String urlStr,int imgW,int imgH){
		String imgUrl = null;
		if(CommonUtils.isNull(urlStr))
			return imgUrl;
		String[] imgdata = urlStr.split("\\|");
		imgUrl = imgdata[0].replace("http://", "http://minimg.example/");
		imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf(".")) + "_" + imgW + "x" + imgH + imgUrl.substring(imgUrl.lastIndexOf("."));
		return imgUrl;
	}
	/**
	 * 根据图片地址获取图片
	 * @param urlPath 图片URL
	 * @return 图片
	 */
	private static Bitmap getImageFromUrl(String urlPath) {
		Bitmap bitmap = null; 
		if(CommonUtils.isNull(urlPath))
			return bitmap;
    	// 取得图片
    	HttpGet httpRequest = new HttpGet(urlPath);
    	HttpClient httpClient = new DefaultHttpClient();
    	try {
			HttpResponse response = httpClient.execute(httpRequest);
			// Only a 200 response is decoded; any other status returns null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = null;
					try {
						instream = entity.getContent();
						final BitmapFactory.Options options = new BitmapFactory.Options();
						// inPurgeable lets the system reclaim the decoded pixel memory under
						// pressure.
						options.inPurgeable = true;
						// The whole body is read into memory before decoding.
						byte[] bitmapByte = getByteFromStream(instream);
						// decodeByteArray returns null for data it cannot decode, and that null is
						// passed back.
						bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length, options);
					} 
					finally {
						if (instream != null)
							instream.close();
						entity.consumeContent();
					}
				}
			}
		} catch (ClientProtocolException e) {
		} catch (UnknownHostException | SocketTimeoutException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch; it asks
			// for a collection and the method returns null.
			System.gc();
		} finally {
			// Aborting in every path releases the request's connection, successful ones included.
			httpRequest.abort();
		}
		return bitmap;
	}
	/**
	 * InputStream => ByteArray
	 * @param in
	 * @return array
	 * @throws IOException
	 */
	private static byte[] getByteFromStream(InputStream in) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Reads up to 1024 bytes at a time until read returns -1, copying only the len bytes
		// actually read.
		for(int len = -1;(len = in.read(buffer)) != -1;){
			baos.write(buffer,0,len);
		}
		return baos.toByteArray();
	}

}
