/*
 * Finds which of two routes reaches the version service: a direct HTTP request, or a request
 * through a WAP proxy that names the real host in an X-Online-Host header. startCheckNetwork runs
 * each probe on its own thread and polls the shared over flag. The first probe to get HTTP 200
 * sets over and stores its route in Utility.systemConnection, and a probe finishing after that
 * drops its result. The wait also ends once both probes have failed, or after 45 seconds with a
 * no-network dialog. A non-200 reply counts as neither success nor failure, so unless the other
 * probe succeeds, the wait then runs to the timeout.
 */
package com.talrilia.newsHD.network;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.CustomeDialog;
import com.talrilia.newsHD.activity.basic.Utility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckNetwork {

	/**
	 * Shared between the probe threads and the waiting thread; read and written only inside
	 * synchronized methods.
	 */
	private boolean over;

	private String httpUrl = "http://api.example/version?pid=1011";

	private String wapUrl = "http://10.0.0.172/version?pid=1011";

	public synchronized void setOver(boolean isOver) {
		over = isOver;
	}

	public synchronized boolean isOver() {
		return over;
	}

	/** Failed probes so far; a failure ends the wait only once both probes have failed. */
	private int failures;

	private synchronized void setFailed() {
		if (++failures == 2) {
			over = true;
		}
	}

	/**
	 * 检测http连接是否能成功
	 */
	public void checkHttpConn() {
		HttpURLConnection conn = null;
		try {
			try {
				URL url = new URL(httpUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestMethod("GET");
				// getResponseCode sends the request and blocks until a reply arrives or an
				// IOException is thrown.
				int s = conn.getResponseCode();
				// If the wait has already ended, this result is dropped so the first
				// outcome is not overwritten.
				if (isOver()) {
					return;
				}
				// 表示能连接成功
				if (HttpURLConnection.HTTP_OK == s) {
					setOver(true);
					Utility.systemConnection = Utility.OPTION_NET_HTTP;
				}
			} catch (MalformedURLException e) {
				// A failure sets no connection type; the other probe may still succeed.
				setFailed();
			} catch (IOException e) {
				setFailed();
			}
		} finally {
			// Disconnect runs on every path, including the early return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 检测wap连接是否能成功
	 */
	public void checkWapConn() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(wapUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			// The proxy is given the real target host in X-Online-Host, taken from Network.getUrl
			// for the update command.
			conn.setRequestProperty("X-Online-Host", Network
					.getUrl(R.string.COMMAND_SOFT_UPDATE));
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			int s = conn.getResponseCode();
			if (isOver()) {
				return;
			}
			// 表示能连接成功
			if (HttpURLConnection.HTTP_OK == s) {
				setOver(true);
				Utility.systemConnection = Utility.OPTION_NET_CMWAP_PROXY;
			}
		} catch (MalformedURLException e) {
			setFailed();
		} catch (IOException e) {
			setFailed();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 开始线程检测当前网络状态
	 */
	public void startCheckNetwork() {
			new Thread(new Runnable() {
				public void run() {
					checkHttpConn();
				}
			}).start();
			new Thread(new Runnable() {
				public void run() {
					checkWapConn();
				}
			}).start();
			long st = System.currentTimeMillis();
			// Holds the calling thread in a loop with no sleep until over is set; the 45 seconds
			// are measured from the start time taken above.
			while (!isOver()) {
				// 45秒后
				if (System.currentTimeMillis() - st > 45 * 1000) {
					// Setting over first makes any probe that returns later drop its result.
					setOver(true);
					CustomeDialog.showInfo("当前网络不稳定，请稍后再试", CustomeDialog.NONETWORK_DIALOG);
					break;
				}
			}
	}

}
