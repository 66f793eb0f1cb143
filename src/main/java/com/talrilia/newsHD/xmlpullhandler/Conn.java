/*
 * Opens HTTP connections with a 30-second connect timeout. It either hands back the response
 * stream, or reads the whole body into a string that is also cached through FileUtils as id.xml.
 * Both methods print malformed-URL and I/O errors instead of throwing, and signal failure through
 * their result: a null stream, or an empty or partial string.
 */
package com.talrilia.newsHD.xmlpullhandler;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Conn extends Activity {

	/**
	 * 获取InputStream
	 * 
	 * @param dataurl
	 *            下载地址
	 * @return InputStream 返回HttpURLConnection的InputStream
	 */
	public static InputStream getDataStream(String dataurl) {

		// Stays null unless the server answers 200, so callers must check for null before reading;
		// the caller owns the returned stream and must close it.
		InputStream inStream = null;

		try {
			URL infoUrl = new URL(dataurl);
			URLConnection connection = infoUrl.openConnection();
			// 1 * 30 * 1000 ms is 30 seconds; this bounds only connecting, not reading.
			connection.setConnectTimeout(1 * 30 * 1000);
			// The cast needs an http or https URL; another scheme yields a connection of a
			// different type and a ClassCastException, which neither catch handles.
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return inStream;
	}

	/**
	 * 下载内容并以 id.xml 写入缓存
	 * 
	 * @param urlStr
	 *            下载地址
	 * @param id
	 *            缓存文件名（不含扩展名）
	 * @return 下载的内容
	 */
	public static String download(String urlStr, String id) {
		StringBuffer sb = new StringBuffer();
		InputStream inStream = null;

		try {
			URL url = new URL(urlStr);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(1 * 30 * 1000); // 30s timeout
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();
			}
			if (inStream != null) {
				BufferedReader buffer = new BufferedReader(new InputStreamReader(
						inStream));
				String s = "";
				// readLine drops line terminators and the lines are appended with no separator, so
				// both the cached file and the result hold the body as one line.
				while ((s = buffer.readLine()) != null) {
					sb.append(s);
				}
				// The cache is written only when a stream was obtained; a non-200 reply writes
				// nothing and returns an empty string.
				FileUtils.writeFile(id + ".xml", sb.toString());
			}

		} catch (MalformedURLException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
}
