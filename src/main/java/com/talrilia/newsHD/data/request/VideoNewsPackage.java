/*
 * Fetches a paged video news list by GET, with the parent id, page size, page number and st flag
 * all supplied by the caller. The reply is parsed with the same videoRequestParse as the unpaged
 * list.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.data.resolver.impl.NewsDataContext;

import java.util.ArrayList;

public class VideoNewsPackage extends DataPackage {
	private static final String NEWS_ID_TAG = "pid";
	private static final String NEWS_PC_TAG = "pc";
	private static final String NEWS_PN_TAG = "pn";
	private static final String NEWS_ST_TAG = "st";	
	private String videoNewsRequestId;
	private String pn;
	private String pc;
	private String st;
	public VideoNewsPackage(int requestID, String videoNewsRequestId,String pc,String pn,String st) {
		this.requestID = requestID;
		this.videoNewsRequestId = videoNewsRequestId;
		this.pc=pc;
		this.pn=pn;
		this.st=st;
		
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
			// Values go in unencoded, and a null one is written as "null"; pid "7", pc "10", pn
			// "1" and st "0" give "pid=7&pc=10&pn=1&st=0".
			param.append(NEWS_ID_TAG).append("=").append(videoNewsRequestId).append("&").append(NEWS_PC_TAG).append("=").append(pc).append("&").append(NEWS_PN_TAG).append("=").append(pn).append("&").append(NEWS_ST_TAG).append("=").append(st);			

		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return videoRequestParse();
	}
	/**
	 * Wraps the parsed list from getData in one NewsDataContext tagged with requestID, inside a
	 * one-element list; any parse exception propagates from here.
	 */
	public static ArrayList<NewsDataContext> getNewsDataContext(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<NewsDataContext> context0 = new ArrayList<NewsDataContext>(1);
		NewsDataContext context = new NewsDataContext(requestID);
		context.setNewsList((ArrayList) dataPackage.getData());
		context0.add(context);
		return context0;
	}
}
