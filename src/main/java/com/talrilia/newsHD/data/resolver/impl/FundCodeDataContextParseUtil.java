/*
 * Turns an XML string held by the first entry of a list into a list of FundCodeDataContext
 * objects, one per data element, with name and code text taken from that element's children.
 * getFundCodeList unwraps the XmlDataContext and hands its XML to parse, which walks the document
 * once with an XmlPullParser. A flag marks whether a data element is open, so name and code tags
 * outside one are ignored, and reading stops once the closing doc tag is seen.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FundCodeDataContextParseUtil {

	private static final String rootElementName = "doc";
	private static final String itemElementName = "data";
	private static final String nameElementName = "name";
	private static final String codeElementName = "code";
	
	/**
	 * 获取基金代码信息列表
	 * @param fundCodeContext ArrayList<XmlDataContext>
	 * @return 基金代码信息列表，无数据时返回null
	 */
	public static ArrayList<FundCodeDataContext> getFundCodeList(ArrayList<?> fundCodeContext){
		// Only the first list entry is read, and it must be an XmlDataContext or the cast throws
		// ClassCastException; a null entry or blank XML gives null without parsing.
		XmlDataContext juyuanDataContext = (XmlDataContext)fundCodeContext.get(0);  
		if (juyuanDataContext == null || CommonUtils.isNull(juyuanDataContext.getXml())) {
			return null;
		}
		String inputXML = juyuanDataContext.getXml();
		return parse(inputXML);
	}
	
	/**
	 * 封装网页字符串为ArrayList<FundCodeDataContext>
	 * @param inputXML 网页字符串
	 * @return ArrayList<FundCodeDataContext>
	 */
	public static ArrayList<FundCodeDataContext> parse(String inputXML) {
		// Stays null until the parser reports START_DOCUMENT, so a failure while creating the
		// parser makes parse return null rather than an empty list.
		ArrayList<FundCodeDataContext> dataList = null;//结果列表
		FundCodeDataContext dataContext = null;
		boolean startEntryElementFlag = false;
		boolean done = false;  
		StringReader reader = null;
		/**解析流程
		 * 1、得到一个节点,解析该节点的类型，以及自带属性
		 * 2、解析该节点包含的子节点，如取得标签，标签属性，及标签内容 
		 */
		try {
			reader = new StringReader(inputXML);
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = factory.newPullParser();
	        parser.setInput(reader);
	        int eventType = parser.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT && !done){
	        	String name = null;
	            switch (eventType){
	                case XmlPullParser.START_DOCUMENT:
	                	dataList = new ArrayList<FundCodeDataContext>();
	                    break;
	                case XmlPullParser.START_TAG:
	                    name = parser.getName();
	                    // Tag names are matched ignoring case, so DATA and data both open an
	                    // entry.
	                    if (name.equalsIgnoreCase(itemElementName)){
	                    	dataContext = new FundCodeDataContext();
	                    	startEntryElementFlag = true;
	                    }else if (startEntryElementFlag){
	                    	if (name.equalsIgnoreCase(nameElementName)){
		                    	// nextText moves the parser onto the matching end tag, so the
		                    	// END_TAG case below never sees name or code close; the text is
		                    	// trimmed before it is stored.
		                    	dataContext.setName(parser.nextText().trim());
		                    }else if (name.equalsIgnoreCase(codeElementName)){
		                    	dataContext.setCode(parser.nextText().trim());
		                    }
	                    }
	                    break;
	                case XmlPullParser.END_TAG:
	                    name = parser.getName();
	                    if (name.equalsIgnoreCase(itemElementName) 
	                    		&& startEntryElementFlag){
	                    	dataList.add(dataContext);
	                    	dataContext = null;
	                        startEntryElementFlag = false;
	                    }else if (name.equalsIgnoreCase(rootElementName)
	                    		&& done == false){
	                    	// Ending at the root's closing tag keeps the loop from reading
	                    	// anything that follows it.
	                    	done = true;
	                    }
	                    break;
	            }
	            eventType = parser.next();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (reader != null) {
				reader.close();
			}
		}
		return dataList;
	}

}
