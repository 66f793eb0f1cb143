/*
 * Requests a futures list over GET with a single lm parameter and returns the reply decoded as
 * GB2312 text.
 */
package com.talrilia.newsHD.data.request;

/**
 * 
 * {@link}此类用于获取期货列表参数值
 */
public class FutureListPackage extends DataPackage {
	private static final String LM_TAG = "lm";
	private int lm;

	public FutureListPackage(int requestID, int lm) {
		this.requestID = requestID;
		this.lm = lm;
	}

	public int headerSize() {
		return HEADER_EMPTY;
	}

	public String getRequestMethod() {
		return REQUEST_GET;
	}

	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// For example, lm = 3 gives the query lm=3.
		param.append(LM_TAG).append(NAME_VALUE_SEPARATOR).append(lm);

		return param.toString();
	}


	public Object getData() throws Exception {
		return this.getDataToStr("GB2312");
	}

}
