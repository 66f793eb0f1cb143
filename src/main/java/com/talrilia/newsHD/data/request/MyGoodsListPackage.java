/*
 * Requests a watch list over GET for group 0, sends the user token as a cookie, and returns the
 * reply as UTF-8 text.
 */
package com.talrilia.newsHD.data.request;

/**
 * 自选列表请求
 * 
 * 
 */
public class MyGoodsListPackage extends DataPackage {

	private final static String GROUPID_TAG = "groupid";

	/* 分组ID */
	private final static String groupid = "0";

	public MyGoodsListPackage(int requestID, String cookie) {
		this.requestID = requestID;
		// getCookie returns the value in the form userToken=<token>; a null token becomes
		// userToken=null.
		this.cookie = "userToken=" + cookie;
	}

	@Override
	public int headerSize() {
		return DataPackage.HEADER_EMPTY;
	}

	@Override
	public String getRequestMethod() {
		return REQUEST_GET;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(GROUPID_TAG).append(NAME_VALUE_SEPARATOR).append(groupid);
		return param.toString();
	}


	public Object getData() throws Exception {
		return this.getDataToStr("UTF-8");
	}

}
