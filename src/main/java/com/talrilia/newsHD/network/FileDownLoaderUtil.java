package com.talrilia.newsHD.network;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talrilia.newsHD.activity.basic.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package to newsHD.apk under the external storage root and reports to the
 * handler: what 1 with the int "size" (bytes received so far) while receiving, 2 when done, -1 on
 * failure.
 */
public class FileDownLoaderUtil {

	private static final String APK_NAME = "newsHD.apk";

	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private Handler handler;

	private String url;

	private File file;

	/** Total bytes as given by the server; 0 when it gives no length. */
	private volatile int fileSize = 0;

	public FileDownLoaderUtil(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
		this.file = new File(Environment.getExternalStorageDirectory(), APK_NAME);
	}

	/** The file name from the URL, e.g. "newsHD_1.1.apk". */
	public String getFileName() {
		return Utility.getFileNameFromUrl(url);
	}

	/**
	 * The file's size in bytes as far as it is known: 0 until the download's connection has its
	 * answer, and when the server gives no length or cannot be reached. It never waits for the
	 * network, so the main thread may call it; the handler reads it again with each progress report.
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Starts the download on a worker thread.
	 */
	public void fileDownLoad() {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				boolean done = false;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30 * 1000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						fileSize = Math.max(conn.getContentLength(), 0);
						in = conn.getInputStream();
						out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int downloaded = 0;
						int length;
						while ((length = in.read(buffer)) != -1) {
							out.write(buffer, 0, length);
							downloaded += length;
							sendSize(downloaded);
						}
						done = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				// The file is closed before the handler is told, so it is complete when installed.
				if (done) {
					handler.sendEmptyMessage(2);
				} else {
					file.delete();
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	private void sendSize(int size) {
		Message msg = handler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putInt("size", size);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Opens the package installer on the downloaded file.
	 */
	public void installUpdateApk(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), APK_TYPE);
		activity.startActivity(intent);
	}
}
