/*
 * Sends the local stock data version as a GET parameter and gives the reply either as a row/column
 * table or as plain UTF-8 text.
 */
package com.talrilia.newsHD.data.request;

/**
 * 
 * {@link}此类用于获取本地搜索参数值。
 */
public class LocalSearchPackage extends DataPackage {
	private static final String VERSION_TAG = "stockversion";
	private String version;

	public LocalSearchPackage(int requestID, String version) {
		this.requestID = requestID;
		this.version = version;
	}

	public int headerSize() {
		// Returns HEADER_LEN where most packages here return HEADER_EMPTY.
		return HEADER_LEN;
	}

	public String getRequestMethod() {
		return REQUEST_GET;
	}

	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(VERSION_TAG).append(NAME_VALUE_SEPARATOR).append(version);
		return param.toString();
	}

	public Object getData() throws Exception {
		// getData and getStringData both consume tempData, so only the first of them called
		// returns the reply.
		return super.requestSplit();
	}

	public String getStringData() throws Exception {
		return super.getDataToStr(("UTF-8"));
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
}
