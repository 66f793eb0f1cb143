/*
 * Requests the side-menu titles for a channel ch over GET, parses the XML reply with
 * MenuPullHandler, and wraps the result in a list of NewsDataContext.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.data.resolver.impl.NewsDataContext;

import java.util.ArrayList;

/**
 * 获取左侧菜单的标题
 * 
 *
 */
public class MenuPackage extends DataPackage {

	private static final String MENU_CH_TAG = "ch";
	private String ch;
	public MenuPackage(int requestID,String ch){
		this.requestID = requestID;
		this.ch = ch;
	}
	
	@Override
	public int headerSize() {
		return HEADER_EMPTY;
	}

	@Override
	public String getRequestMethod() {
		return REQUEST_GET;
	}
	
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(MENU_CH_TAG).append(NAME_VALUE_SEPARATOR).append(ch);
		return param.toString();
	}
	
	/**
	 * Calls dp.getData, so it consumes the reply of whatever package is passed in. It returns a
	 * one-element list holding a context for requestID whose news list is that data; a null result
	 * is stored as null, and any non-ArrayList result makes the cast throw.
	 */
	public static ArrayList<NewsDataContext> getMenuDataContext(int requestID,DataPackage dp)throws Exception{
		ArrayList<NewsDataContext> mdcl = new ArrayList<NewsDataContext>(1);
		NewsDataContext mdc = new NewsDataContext(requestID);
		mdc.setNewsList((ArrayList)dp.getData());
		mdcl.add(mdc);
		return mdcl;
	}

	@Override
	public Object getData() throws Exception {
		return this.MenuRequestParse();
	}

}
