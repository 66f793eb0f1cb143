/*
 * Requests one news item's content by id with GET and decodes the reply as GBK, unlike the UTF-8
 * packages beside it.
 */
package com.talrilia.newsHD.data.request;

public class NewsContentPackage extends DataPackage {
	private String newsid; 
	public NewsContentPackage(int requestID, String newsid) {
		this.requestID = requestID;
		this.newsid=newsid;
	}
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The query is just "id=" followed by newsid; a null id is written as "null".
		param.append("id");
		param.append("=").append(newsid);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return getDataToStr("GBK");
	}
	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
