/*
 * Issues a GET whose only request data is the current time in milliseconds, keeps a code for
 * callers, and returns the reply as UTF-8 text.
 */
package com.talrilia.newsHD.data.request;

/**
 * 
 * {@link}此类用于获取商品列表参数值
 */
public class FutureTimeContentPackage extends DataPackage {
	private String code;

	public FutureTimeContentPackage(int requestID, String code){
		this.requestID = requestID;
		this.code = code;
	}

	public int headerSize() {
		return HEADER_EMPTY;
	}

	public String getRequestMethod() {
		return REQUEST_GET;
	}

	public String getRequestData() {
			// Calls made in different milliseconds get different query strings.
			return String.valueOf(System.currentTimeMillis());
	}

	public Object getData() throws Exception {
		return getDataToStr("UTF-8");
	}

	public String getCode() {
		return code;
	}

}
