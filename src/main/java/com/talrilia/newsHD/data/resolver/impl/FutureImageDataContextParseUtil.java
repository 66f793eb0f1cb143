/*
 * Builds a FutureImageEntity from XML with two parts: a Quote element whose child tags fill the
 * entity's own fields as raw strings, and a Minute element whose Item children each become a
 * FutureImageElement holding scaled long values. getFutureImageEntity pulls the XML from the first
 * XmlDataContext in a list and hands it, with the caller's type, to parse. parse reads the XML
 * once with an XmlPullParser and tracks flags for the open Quote, Minute and Item scopes, so the
 * same tag name, such as PR, lands in the entity or in an element depending on which flag is set.
 * Per-item numbers go through stringToLong, which scales by 10000 and uses -1 for empty or
 * non-numeric text.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.entity.FutureImageElement;
import com.talrilia.newsHD.data.entity.FutureImageEntity;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 期货分时实体类解析
 */
public class FutureImageDataContextParseUtil {
	
	private static final String kQuoteElementName = "Quote";
	private static final String kTMElementName = "TM";
	private static final String kPCElementName = "PC";
	private static final String kOPElementName = "OP";
	private static final String kHIElementName = "HI";
	private static final String kLOElementName = "LO";
	private static final String kPRElementName = "PR";
	private static final String kVOElementName = "VO";
	private static final String kAMElementName = "AM";
	private static final String kPSElementName = "PS";
	private static final String kSTElementName = "ST";
	private static final String kOVElementName = "OV";
	private static final String kCVElementName = "CV";
	private static final String kBPElementName = "BP";
	private static final String kBVElementName = "BV";
	private static final String kSPElementName = "SP";
	private static final String kSVElementName = "SV";
	private static final String kUPElementName = "UP";
	private static final String kLPElementName = "LP";
	private static final String kMinuteElementName = "Minute";
	private static final String kItemElementName = "Item";
	private static final String kAPElementName = "AP";
	private static final String kVHElementName = "VH";
	
	public static FutureImageEntity getFutureImageEntity(ArrayList<?>dataContext, int type){
		// Only the first list entry is used, and it must be an XmlDataContext; a null entry or
		// blank XML gives null without parsing.
		XmlDataContext xmlDataContext = (XmlDataContext)dataContext.get(0);  
		if (xmlDataContext == null || CommonUtils.isNull(xmlDataContext.getXml())) {
			return null;
		}
		String inputStr = xmlDataContext.getXml();
		return parse(inputStr, type);
	}

	/**
	 * Private, so XML reaches it only through getFutureImageEntity.
	 */
	private static FutureImageEntity parse(String inputXml, int type) {
		FutureImageEntity futureEntity = null;
		FutureImageElement futureImageElement = null;
		// Scope flags: the Quote flag routes child tags to the entity, the Minute flag enables
		// Item detection, and the Item flag routes child tags to the current element. Each is set
		// on a start tag and cleared on an end tag in the END_TAG case below.
		boolean startEntryElementFlag = false;
		boolean startQuoteElementFlag = false;
		boolean startMinuteElementFlag = false;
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
	                	// Created before any tag is read, since START_DOCUMENT is the first event,
	                	// so the setters below have an entity to write to.
	                	futureEntity = new FutureImageEntity(type);
	                    break;
	                case XmlPullParser.START_TAG:
	                    name = parser.getName();
	                    // The Quote branch is tested first, so while Quote is open every child tag
	                    // is matched only against the quote tags, and a Minute tag inside it does
	                    // not start a minute block.
	                    if (name.equalsIgnoreCase(kQuoteElementName)){
	                    	startQuoteElementFlag = true;
	                    }else if (startQuoteElementFlag){
	                    	// Each matched tag's text is stored as nextText returns it, untrimmed
	                    	// and unconverted; nextText also moves onto the tag's end, so the
	                    	// END_TAG case never sees it.
	                    	if (name.equalsIgnoreCase(kTMElementName)){
	                    		String tmStr = parser.nextText();
	                    		futureEntity.setTm(tmStr);
	                    	}else if (name.equalsIgnoreCase(kPCElementName)){
	                    		String pcStr = parser.nextText();
	                    		futureEntity.setPc(pcStr);
	                    	}else if (name.equalsIgnoreCase(kOPElementName)){
	                    		String opStr = parser.nextText();
	                    		futureEntity.setOp(opStr);
	                    	}else if (name.equalsIgnoreCase(kHIElementName)){
	                    		String hiStr = parser.nextText();
	                    		futureEntity.setHi(hiStr);
	                    	}else if (name.equalsIgnoreCase(kLOElementName)){
	                    		String loStr = parser.nextText();
	                    		futureEntity.setLo(loStr);
	                    	}else if (name.equalsIgnoreCase(kPRElementName)){
	                    		String prStr = parser.nextText();
	                    		futureEntity.setPr(prStr);
	                    	}else if (name.equalsIgnoreCase(kVOElementName)){
	                    		String voStr = parser.nextText();
	                    		futureEntity.setVo(voStr);
	                    	}else if (name.equalsIgnoreCase(kAMElementName)){
	                    		String amStr = parser.nextText();
	                    		futureEntity.setAm(amStr);
	                    	}else if (name.equalsIgnoreCase(kPSElementName)){
	                    		String psStr = parser.nextText();
	                    		futureEntity.setPs(psStr);
	                    	}else if (name.equalsIgnoreCase(kSTElementName)){
	                    		String stStr = parser.nextText();
	                    		futureEntity.setSt(stStr);
	                    	}else if (name.equalsIgnoreCase(kOVElementName)){
	                    		String ovStr = parser.nextText();
	                    		futureEntity.setOv(ovStr);
	                    	}else if (name.equalsIgnoreCase(kCVElementName)){
	                    		String cvStr = parser.nextText();
	                    		futureEntity.setCv(cvStr);
	                    	}else if (name.equalsIgnoreCase(kBPElementName)){
	                    		String bpStr = parser.nextText();
	                    		futureEntity.setBp(bpStr);
	                    	}else if (name.equalsIgnoreCase(kBVElementName)){
	                    		String bvStr = parser.nextText();
	                    		futureEntity.setBv(bvStr);
	                    	}else if (name.equalsIgnoreCase(kSPElementName)){
	                    		String spStr = parser.nextText();
	                    		futureEntity.setSp(spStr);
	                    	}else if (name.equalsIgnoreCase(kSVElementName)){
	                    		String svStr = parser.nextText();
	                    		futureEntity.setSv(svStr);
	                    	}else if (name.equalsIgnoreCase(kUPElementName)){
	                    		String upStr = parser.nextText();
	                    		futureEntity.setUp(upStr);
	                    	}else if (name.equalsIgnoreCase(kLPElementName)){
	                    		String lpStr = parser.nextText();
	                    		futureEntity.setLp(lpStr);
	                    	}
	                    }else if (name.equalsIgnoreCase(kMinuteElementName)) {
	                    	startMinuteElementFlag = true;
						}else if (startMinuteElementFlag) {
							// Each Item start creates a new element; only elements whose closing
							// Item tag is reached are added to the entity.
							if (name.equalsIgnoreCase(kItemElementName)) {
								futureImageElement = new FutureImageElement();
								startEntryElementFlag = true;
							}else if(startEntryElementFlag){
								// Inside an Item, PR, VO and AM are converted with stringToLong,
								// unlike the same tags under Quote, which stay strings; AP and VH
								// are read only here. For example PR text "2.25" is stored as
								// 22500.
								if (name.equalsIgnoreCase(kPRElementName)) {
									String prStr = parser.nextText();
									long result = stringToLong(prStr);
									futureImageElement.setPr(result);
								}else if (name.equalsIgnoreCase(kVOElementName)) {
									String voStr = parser.nextText();
									long result = stringToLong(voStr);
									futureImageElement.setVo(result);
								}else if (name.equalsIgnoreCase(kAMElementName)) {
									String amStr = parser.nextText();
									long result = stringToLong(amStr);
									futureImageElement.setAm(result);
								}else if (name.equalsIgnoreCase(kAPElementName)) {
									String apStr = parser.nextText();
									long result = stringToLong(apStr);
									futureImageElement.setAp(result);
								}else if (name.equalsIgnoreCase(kVHElementName)) {
									String vhStr = parser.nextText();
									long result = stringToLong(vhStr);
									futureImageElement.setVh(result);
								}
							}
						}
	                    break;
	                case XmlPullParser.END_TAG:
	                    name = parser.getName();
	                    // Closing Quote clears its flag, so the Minute and Item branches above can
	                    // match the tags that follow.
	                    if (name.equalsIgnoreCase(kQuoteElementName) 
	                    		&& startQuoteElementFlag){
	                        startQuoteElementFlag = false;
	                    }else if (name.equalsIgnoreCase(kMinuteElementName) 
	                    		&& startQuoteElementFlag){
	                        startMinuteElementFlag = false;
	                    }else if (name.equalsIgnoreCase(kItemElementName) 
	                    		&& startEntryElementFlag){
	                    	futureEntity.addElement(futureImageElement);
	                    	futureImageElement = null;
	                        startEntryElementFlag = false;
	                    }
	                    break;
	            }
	            eventType = parser.next();
	        }
		} catch (Exception e) {
			// On any error the trace is printed and the entity built so far is returned, so a
			// caller may get quote fields with only part of the minute items.
			e.printStackTrace();
		} finally{
			if (reader != null) {
				reader.close();
			}
		}
		return futureEntity;
	}
	
	/**
	 * Same conversion as stringToLong in FundImageDataContextParseUtil: "2.25" gives 2.25 * 10000
	 * = 22500, while text that CommonUtils.isNull rejects, or non-numeric text such as "abc",
	 * gives -1.
	 */
	private static long stringToLong(String inputStr) {
		long result = -1L;
		if (CommonUtils.isNull(inputStr)) {
			return result;
		}
		try {
			Float f = Float.valueOf(inputStr);
			// The float product is cast to long, which drops any fraction left after scaling,
			// toward zero.
			result = (long)(f * 10000);
		} catch (NumberFormatException e) {
		}
		return result;
	}

}
