/*
 * GET package with no query string of its own: getRequestData returns null, and getData splits the
 * reply with the inherited requestSplit.
 */
package com.talrilia.newsHD.data.request;

public class NewsListPackage extends DataPackage {
	private String newsSort;

	public NewsListPackage(int requestID,String newsSort) {
		this.requestID = requestID;
		this.newsSort = newsSort;
		// Sets the inherited COMPARTA and COMPARTB to this package's markers when it is built,
		// ahead of any call to requestSplit.
		COMPARTA = "|*";
		COMPARTB = "$*";
	}

	@Override
	public int headerSize() {
		return 0;
	}

	public String getNewsSort() {
		return newsSort;
	}

	@Override
	public String getRequestData() {
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
