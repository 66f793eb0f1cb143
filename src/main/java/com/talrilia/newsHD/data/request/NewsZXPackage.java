/*
 * Builds GET queries for news lists: a plain id lookup for the refresh and news commands, or a
 * paged query with page size, page number and an st flag for every other command. getData runs the
 * inherited requestParse, and the static helper wraps that result in a NewsDataContext list.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.data.resolver.impl.NewsDataContext;
import com.talrilia.newsHD.xmlpullhandler.Utils;

import java.util.ArrayList;

public class NewsZXPackage extends  DataPackage{
	
	private static final String NEWS_ID_TAG="id";
	private static final String NEWS_PID_TAG="pid";
	private static final String NEWS_PC_TAG="pc";
	private static final String NEWS_PN_TAG="pn";	
	private static final String NEWS_ST_TAG="st";	
	private String newsRequestId;
	private String pn;
	/**
	 * Page size sent as pc; this class assigns it nowhere else, so it is always 10.
	 */
	private String pc = "10";
	private String st;
	/**
	 * Leaves pn and st null, so this constructor only suits commands that take the id= branch of
	 * getRequestData; in the other branch they are written as "null".
	 */
	public NewsZXPackage(int requestID, String newsRequestId) {
		this.requestID = requestID;
		this.newsRequestId = newsRequestId;
	}
	public NewsZXPackage(int requestID, String newsRequestID,String pn) {
		this.requestID = requestID;
		this.newsRequestId=newsRequestID;		
		this.pn=pn;
		// Hot-news commands send st=0, and all other commands send st=1.
		if (requestID==R.string.COMMAND_HOTNEWS_LIST2 || requestID==R.string.COMMAND_HOTNEWS_LIST1 || requestID==R.string.COMMAND_HOTNEWS_LIST0 || requestID== R.string.COMMAND_HOTNEWS_LIST || requestID == R.string.COMMAND_HOTNEWS_LIST_MORE) {
			this.st = "0";
		}else{
			this.st = "1";
		}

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
		if (requestID==R.string.COMMAND_NEWSREFREASH2 || requestID==R.string.COMMAND_NEWSREFREASH1
		|| requestID==R.string.COMMAND_NEWSREFREASH0 || requestID==R.string.COMMAND_NEWS 
		|| requestID== R.string.COMMAND_NEWS_ZT || requestID== R.string.COMMAND_NEWS_TS ||requestID== R.string.COMMAND_NEWS_PL||requestID== R.string.COMMAND_NEWS_MT||requestID== R.string.COMMAND_NEWS_XS) {
			param.append(NEWS_ID_TAG).append("=").append(newsRequestId);
		}else {
			// The text from getAddUrl is appended with no separator added here. For example, pid
			// "12" and pn "2" for a hot-news command give "pid=12&pc=10&pn=2&st=0" followed by
			// that text.
			param.append(NEWS_PID_TAG).append("=").append(newsRequestId).append("&").append(NEWS_PC_TAG).append("=").append(pc).append("&").append(NEWS_PN_TAG).append("=").append(pn).append("&").append(NEWS_ST_TAG).append("=").append(st).append(Utils.systemInfo.getAddUrl());			
		}	
		
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return requestParse();
	}
	/**
	 * Calls getData here and stores its list in a single NewsDataContext for requestID, returned
	 * as a one-element list.
	 */
	public static ArrayList<NewsDataContext> getNewsDataContext(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<NewsDataContext> context0 = new ArrayList<NewsDataContext>(1);
		NewsDataContext context = new NewsDataContext(requestID);
		context.setNewsList((ArrayList) dataPackage.getData());
		context0.add(context);
		return context0;
	}
}
