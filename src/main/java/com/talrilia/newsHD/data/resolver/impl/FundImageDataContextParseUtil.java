/*
 * Builds a FundImageEntity from XML: the fund code and name are set on the entity, and each Data
 * element becomes a FundImageElement carrying a timestamp and three numeric values.
 * getFundImageEntity takes the XML from the first XmlDataContext in a list and passes it, with the
 * caller's type, to parse. parse walks the XML once with an XmlPullParser, using a flag to route
 * child tags into the open Data element and adding that element to the entity when it closes.
 * Numeric text goes through stringToLong, which stores values scaled by 10000 as longs, with -1
 * for missing or unparsable text.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.entity.FundImageElement;
import com.talrilia.newsHD.data.entity.FundImageEntity;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 基金净值信息数据解析
 */
public class FundImageDataContextParseUtil {
	
	private static final String kStartElementName = "DataSet";
	private static final String kFundCodeElementName = "fundcode";
	private static final String kFundNameElementName = "fundname";
	private static final String kDataElementName = "Data";
	private static final String kEndDateElementName = "fld_enddate";
	private static final String kUnitnetElementName = "fld_unitnetvalue";
	private static final String kNetValueElementName = "fld_netvalue";
	private static final String kNewPriceElementName = "fld_newprice";
	
	public static FundImageEntity getFundImageEntity(ArrayList<?>dataContext, int type){
		// Only index 0 is used; a null entry or a blank XML string yields null without parsing.
		XmlDataContext codeContext = (XmlDataContext)dataContext.get(0);  
		if (codeContext == null || CommonUtils.isNull(codeContext.getXml())) {
			return null;
		}
		String inputStr = codeContext.getXml();
		return parse(inputStr, type);
	}

	public static FundImageEntity parse(String inputXml, int type) {
		FundImageEntity fundEntity = null;
		FundImageElement fundComposite = null;
		boolean startEntryElementFlag = false;
		boolean done = false;  
		StringReader reader = null;
		/**解析流程
		 * 1、得到一个节点,解析该节点的类型，以及自带属性
		 * 2、解析该节点包含的子节点，如取得标签，标签属性，及标签内容 
		 */
		try {
			reader = new StringReader(inputXml);
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = factory.newPullParser();
	        parser.setInput(reader);
	        int eventType = parser.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT && !done){
	        	String name = null;
	            switch (eventType){
	                case XmlPullParser.START_DOCUMENT:
	                	// The type goes into the entity at construction, before any tag is seen,
	                	// since START_DOCUMENT is the parser's first event.
	                	fundEntity = new FundImageEntity(type);
	                    break;
	                case XmlPullParser.START_TAG:
	                    name = parser.getName();
	                    // fundcode and fundname are tested before Data, so they are picked up at
	                    // any depth, inside or outside a Data element; their text is stored
	                    // untrimmed.
	                    if (name.equalsIgnoreCase(kFundCodeElementName)){
	                    	String fundCode = parser.nextText();
	                    	fundEntity.setFundCode(fundCode);
	                    }else if (name.equalsIgnoreCase(kFundNameElementName)){
	                    	String fundName = parser.nextText();
	                    	fundEntity.setFundName(fundName);
	                    }else if (name.equalsIgnoreCase(kDataElementName)){
	                    	fundComposite = new FundImageElement();
	                    	startEntryElementFlag = true;
	                    }else if (startEntryElementFlag){
	                    	if (name.equalsIgnoreCase(kEndDateElementName)){
	                    		String tmStr = parser.nextText();
	                    		fundComposite.setTimestamp(tmStr);
	                    	}else if (name.equalsIgnoreCase(kUnitnetElementName)){
	                    		String unitnetStr = parser.nextText();
	                    		fundComposite.setUnitnetvalue(stringToLong(unitnetStr));
	                    	}else if (name.equalsIgnoreCase(kNetValueElementName)){
	                    		String netStr = parser.nextText();
	                    		fundComposite.setNetvalue(stringToLong(netStr));
	                    	}else if (name.equalsIgnoreCase(kNewPriceElementName)){
	                    		String szpriceStr = parser.nextText();
	                    		fundComposite.setSzprice(stringToLong(szpriceStr));
	                    	}
	                    }
	                    break;
	                case XmlPullParser.END_TAG:
	                    name = parser.getName();
	                    // The flag check keeps a closing Data tag with no open element from adding
	                    // a null element.
	                    if (name.equalsIgnoreCase(kDataElementName) 
	                    		&& startEntryElementFlag){
	                    	fundEntity.addElement(fundComposite);
	                    	fundComposite = null;
	                        startEntryElementFlag = false;
	                    }else if (name.equalsIgnoreCase(kStartElementName)
	                    		&& done == false){
	                        done = true;
	                    }
	                    break;
	            }
	            eventType = parser.next();
	        }
		} catch (Exception e) {
			// On any error the trace is printed and the entity is returned with the elements
			// gathered so far.
			e.printStackTrace();
		} finally{
			if (reader != null) {
				reader.close();
			}
		}
		return fundEntity;
	}
	
	/**
	 * Parses the text as a float and keeps four decimal places as an integer: "1.5" gives 1.5 *
	 * 10000 = 15000. Text that CommonUtils.isNull rejects, or that is not a number, gives -1.
	 * Because the text is read as a float, long digit strings keep only float precision before
	 * scaling.
	 */
	public static long stringToLong(String str){
		long result = -1L;
		if (CommonUtils.isNull(str)) {
			return result;
		}
		try {
			Float f = Float.valueOf(str);
			// The cast drops any fraction left after scaling, toward zero: "-0.00005" gives about
			// -0.5, cast to 0.
			result = (long)(f * 10000);
		} catch (NumberFormatException e) {
			
		}
		return result;
	}
	
}
