/*
 * Turns an XML reply of "data" records, each with name, vol and rise children, into a list of
 * EstateDataContext objects. getEstateList takes the XML from the first element of a result list
 * and hands it to parse. parse walks the document with a pull parser and returns the records in
 * the order they were read.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EstateDataContextParseUtil {
	private final static String rootElementName = "doc"; // 数据结束

	private final static String itemElementName = "data"; // 数据内容开始(一条记录)

	private final static String nameElementName = "name"; // 标题

	private final static String volElementName = "vol"; // 交易量

	private final static String riseElementName = "rise"; // 涨跌指数

	/**
	 * 获得房屋销售的城市列表
	 */
	public static ArrayList<EstateDataContext> getEstateList(
			ArrayList<?> xmlList) {
		// An empty list throws here; a null context or XML rejected by CommonUtils.isNull returns
		// null.
		XmlDataContext xmlContext = (XmlDataContext) xmlList.get(0);
		ArrayList<EstateDataContext> dataList = null;
		if (xmlContext != null && !CommonUtils.isNull(xmlContext.getXml())) {
			dataList = parse(xmlContext.getXml());
			return dataList;
		} else {
			return null;
		}

	}

	/** 解析数据 */
	public static ArrayList<EstateDataContext> parse(String xml) {
		ArrayList<EstateDataContext> list = null; // 所有数据列表
		EstateDataContext curData = null; // 当前处理数据
		boolean endOfDoc = false; // 找到数据结束标志
		boolean startEntryElementFlag = false;
		StringReader strReader = null;
		try {
			// 解析XML数据
			strReader = new StringReader(xml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(strReader);
			int eventType = parser.getEventType();
			// The loop ends at the closing "doc" tag, ignoring anything after it, or at the end of
			// input.
			while (eventType != XmlPullParser.END_DOCUMENT && !endOfDoc) {

				String nodeName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// 1. 初始化文档TOKEN
					list = new ArrayList<EstateDataContext>();
					break;
				case XmlPullParser.END_TAG:
					// 2. END_TAG返回时候，对该TAG的相关数据做结束操作
					/* 当前获取的是数据 */
					nodeName = parser.getName();

					// Records join the list only at their closing "data" tag, matched
					// case-insensitively.
					if (nodeName.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						// 3.判断是否是Entry结束
						list.add(curData);
						curData = null;
						// 3.1设置条目开始标志为false
						startEntryElementFlag = false;
					} else if (nodeName.equalsIgnoreCase(rootElementName)) {
						if (!endOfDoc) {
							endOfDoc = true;
						}
					}
					break;
				case XmlPullParser.START_TAG:
					// 4.START_TAG返回时候，对该TAG的相关数据做操作
					nodeName = parser.getName();
					// 当前获取到一条新记录
					if (nodeName.equalsIgnoreCase(itemElementName)) {
						curData = new EstateDataContext();
						startEntryElementFlag = true;

					}
					// 设置当前记录某个成员变量的值
					else if (startEntryElementFlag) {

						// Values are trimmed before they are stored; children outside a record or
						// with other names are skipped.
						if (nodeName.equalsIgnoreCase(nameElementName)) {
							String xmlStr = parser.nextText();
							curData.setName(xmlStr.trim());
						} else if (nodeName.equalsIgnoreCase(volElementName)) {
							String xmlStr = parser.nextText();
							curData.setVol(xmlStr.trim());
						} else if (nodeName.equalsIgnoreCase(riseElementName)) {
							String xmlStr = parser.nextText();
							curData.setRise(xmlStr.trim());
						}
					}

					break;
				}
				eventType = parser.next();

			}

		} catch (Exception e) {
			// Errors are printed, and the records gathered before the failure are returned, or
			// null if the parser never reached START_DOCUMENT.
			e.printStackTrace();
		} finally {
			if (strReader != null) {
				strReader.close();
			}
		}

		return list;
	}
}
