/*
 * Builds a GET query for a futures main-contract intraday request from a fixed id plus extra
 * parameters taken from Utils.systemInfo.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.xmlpullhandler.Utils;

/***
 * 
 * 此类用于向服务器发送请求期货主力分时走势
 * 
 */
public class FutureMainListPackage extends DataPackage {
	public int headerSize() {
		return HEADER_EMPTY;
	}

	public FutureMainListPackage(int requestID) {
		this.requestID = requestID;
	}

	public String getRequestMethod() {
		return REQUEST_GET;
	}

	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The query is id=100000001&, followed by whatever getAddUrl returns.
		param.append("id").append(NAME_VALUE_SEPARATOR).append("100000001")
				.append(PARAMETER_SEPARATOR)
				.append(Utils.systemInfo.getAddUrl());

		return param.toString();
	}

	/**
	 * Returns null without reading tempData.
	 */
	public Object getData() throws Exception {
		return null;
	}

}
