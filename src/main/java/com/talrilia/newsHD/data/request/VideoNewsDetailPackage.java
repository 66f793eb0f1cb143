/*
 * Fetches one video news detail by GET with "id=<newsRequestId>" and parses the reply with the
 * inherited videoNewsDetailRequestParse. The static helper wraps the parsed list for
 * NewsDataContext callers.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.data.resolver.impl.NewsDataContext;

import java.util.ArrayList;

public class VideoNewsDetailPackage extends DataPackage {
	private static final String NEWS_ID_TAG = "id";

	private String newsRequestId;
	public VideoNewsDetailPackage(int requestID, String newsRequestId) {
		this.requestID = requestID;
		this.newsRequestId = newsRequestId;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(NEWS_ID_TAG).append("=").append(newsRequestId);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return videoNewsDetailRequestParse();
	}
	/**
	 * getData runs inside this call, so parsing and its exceptions happen here. The list is cast
	 * to ArrayList, set on one NewsDataContext for requestID and returned as a one-element list.
	 */
	public static ArrayList<NewsDataContext> getNewsDataContext(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<NewsDataContext> context0 = new ArrayList<NewsDataContext>(1);
		NewsDataContext context = new NewsDataContext(requestID);
		context.setNewsList((ArrayList) dataPackage.getData());
		context0.add(context);
		return context0;
	}
}
