/*
 * Requests data with the product id as its only GET parameter, then splits the UTF-8 reply on the
 * "$|" delimiter.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.CommonUtils;

/**
 * 摇摇股数据请求包
 * 
 */
public class YaoYaoGuPackage extends DataPackage {
	private static final String PID_TAG = "pid";

	public YaoYaoGuPackage(int requestID) {
		this.requestID = requestID;
	}

	public int headerSize() {
		return 0;
	}

	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(PID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	public String getRequestMethod() {
		return "GET";
	}

	/**
	 * Callers get whatever CommonUtils.split yields, not the raw reply string.
	 */
	public Object getData() throws Exception {
		return CommonUtils.split(getDataToStr("UTF-8"), "$|");
	}
}
