/*
 * Posts a search query with a start and end index and splits the reply with the inherited
 * requestSplit. total is not filled here; it holds whatever a caller passes to setTotal.
 */
package com.talrilia.newsHD.data.request;

public class SearchPackage extends DataPackage {
	private static final String SEARCH_STR_TAG = "q";
	private static final String START_TAG = "start";
	private static final String END_TAG = "end";
	private int total;
	private int startIndex;
	private int endIndex;
	private String searchStr;
	public SearchPackage(int requestID, String searchStr,int startIndex, int endIndex) {
		this.requestID = requestID;
		this.searchStr = searchStr;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	@Override
	public int headerSize() {
		// Returns 2, as the other POST packages here do, while the GET packages return 0.
		return 2;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The search text goes in unencoded, so "abc" with 0 and 19 gives "q=abc&start=0&end=19".
		param.append(SEARCH_STR_TAG).append("=").append(searchStr).append("&")
		.append(START_TAG).append("=").append(startIndex).append("&")
		.append(END_TAG).append("=").append(endIndex);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}
	

	public int getStartIndex() {
		return startIndex;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
