/*
 * Posts a snapshot query for one code, with headerSize 2, and returns the reply as UTF-8 text.
 */
package com.talrilia.newsHD.data.request;

public class SingleSnapshotPackage extends DataPackage {
	private static final String INNERCODE_TAG = "code";
	private static final String TYPE_TAG = "type";
	private static final String COUNT_TAG = "count";

	private String innerCode;

	public SingleSnapshotPackage(int requestID, String innerCode) {
		this.requestID = requestID;
		this.innerCode = innerCode;
	}

	@Override
	public int headerSize() {
		return 2;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// type and count are always 5 and 0, so code "X" gives "code=X&type=5&count=0".
		param.append(INNERCODE_TAG).append("=").append(innerCode).append("&").append(TYPE_TAG).append("=").append(5).append("&").append(COUNT_TAG).append("=").append(0);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return getDataToStr("UTF-8");
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
