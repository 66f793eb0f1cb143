/*
 * Parses a price-chart XML reply into a ForexImageEntity for the given chart style, with one
 * ForexImageElement per "Item" record. Each record's DT text becomes its timestamp. stringToLong
 * turns the PC, OP, HI, LO and CP values into thousandths before they are set. Parsing stops at
 * the closing "Day" tag or at the end of input.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.entity.ForexImageElement;
import com.talrilia.newsHD.data.entity.ForexImageEntity;
import com.talrilia.newsHD.data.entity.IEntityData;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ForexImageDataContextParseUtil {

	private final static String kItemElementName = "Item"; // 数据内容开始(一条记录)

	private final static String kDTElementName = "DT"; // 时间
	
	private final static String kPCElementName = "PC";
	
	private final static String kOPElementName = "OP";
	
	private final static String kHIElementName = "HI";
	
	private final static String kLOElementName = "LO";
	
	private final static String kCPElementName = "CP";
	
	private final static String kDayElementName = "Day"; // 数据结束

	/**
	 * 获得外汇图形数据
	 * 
	 * @return IEntityData
	 */
	public static IEntityData getForexImageEntity(
			ArrayList<?> xmlList, int group) {
		// The list must not be empty; a null context or XML rejected by CommonUtils.isNull yields
		// null.
		XmlDataContext xmlContext = (XmlDataContext) xmlList.get(0);
		if (xmlContext != null && !CommonUtils.isNull(xmlContext.getXml())) {
				return parse(xmlContext.getXml(), group);
		} else {
			return null;
		}
	}
	
	/** 解析数据 */
	public static IEntityData parse(String xml, int imageStyle) {
		// Stays null, and is returned as null, if parsing fails before START_DOCUMENT.
		ForexImageEntity imgEntity = null;	//所有数据列表	
		ForexImageElement curData = null; 	//当前处理数据
		boolean endOfDoc = false; 			//找到数据结束标志
		boolean startEntryElementFlag = false; // 条目开始标志
		StringReader strReader = null;
		
		try {
			strReader = new StringReader(xml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(strReader);
			// The entity is created on START_DOCUMENT, the parser's first event, so it exists
			// before any element is added.
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT && !endOfDoc) {
				
				String nodeName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// 1. 初始化文档TOKEN
					imgEntity = new ForexImageEntity(imageStyle);
					break;
				case XmlPullParser.END_TAG:
					// 2. END_TAG返回时候，对该TAG的相关数据做结束操作
					/* 当前获取的是数据 */
					nodeName = parser.getName();

					// An element is added only when its closing "Item" tag arrives; tag names
					// match case-insensitively, and an Item cut off by an error is lost.
					if (nodeName.equalsIgnoreCase(kItemElementName)
							&& startEntryElementFlag) {
						imgEntity.addElement(curData);
						curData = null;
						// 3.1设置条目开始标志为false
						startEntryElementFlag = false;
					} else if (nodeName.equalsIgnoreCase(kDayElementName)) {
						if (!endOfDoc) {
							endOfDoc = true;
						}
					}
					break;
				case XmlPullParser.START_TAG:
					// 4.START_TAG返回时候，对该TAG的相关数据做操作
					nodeName = parser.getName();
					// 当前获取到一条新记录
					if (nodeName.equalsIgnoreCase(kItemElementName)) {
						curData = new ForexImageElement();
						startEntryElementFlag = true;

					}
					// 设置当前记录某个成员变量的值
					else if (startEntryElementFlag) {

						if (nodeName.equalsIgnoreCase(kDTElementName)) {
							String xmlStr = parser.nextText();
							// Unlike the bank and estate parsers, the timestamp text is stored
							// untrimmed.
							curData.setTimestamp(xmlStr);
						} else if (nodeName.equalsIgnoreCase(kPCElementName)) {
							// A missing or unparseable number is stored as -1.
							long value = stringToLong(parser.nextText());
							curData.setPreClose(value);
						} else if (nodeName
								.equalsIgnoreCase(kOPElementName)) {
							long value = stringToLong(parser.nextText());
							curData.setOpen(value);
						} else if (nodeName.equalsIgnoreCase(kHIElementName)) {
							long value = stringToLong(parser.nextText());
							curData.setHight(value);
						} else if (nodeName.equalsIgnoreCase(kLOElementName)) {
							long value = stringToLong(parser.nextText());
							curData.setLow(value);
						} else if (nodeName.equalsIgnoreCase(kCPElementName)) {
							long value = stringToLong(parser.nextText());
							curData.setClose(value);
						}
					}

					break;
				}
				eventType = parser.next();

			}

		} catch (Exception e) {
			// Errors are printed, and the entity built so far is returned.
			e.printStackTrace();
		} finally {
			if (strReader != null) {
				strReader.close();
			}
		}

		return imgEntity;
	}
	
	// 将数值字符串放大1000倍转为long，无效时返回-1
	public static long stringToLong(String str){
		long value = -1;
		if(!CommonUtils.isNull(str)){
			try{
				value = (long)(Float.valueOf(str)*1000);
			}catch (NumberFormatException e) {
			}
		}
		return value;
	}
}
