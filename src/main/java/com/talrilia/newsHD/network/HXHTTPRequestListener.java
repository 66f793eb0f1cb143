package com.talrilia.newsHD.network;

/**
 * 
 * 网络请求的回调监听器
 */
public interface HXHTTPRequestListener {

	/**
	 * 请求开始
	 * 
	 * @param request
	 *            HXHTTPRequest
	 */
	public void requestStart(HXHTTPRequest request);

	/**
	 * 请求成功
	 * 
	 * @param request
	 *            HXHTTPRequest
	 */
	public void requestFinish(HXHTTPRequest request);

	/**
	 * 请求失败
	 * 
	 * @param request
	 *            HXHTTPRequest
	 */
	public void requestFail(HXHTTPRequest request);
}
