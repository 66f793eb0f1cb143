/*
 * Turns an XML reply of "data" records, each with time, type, project and price children, into
 * BankDataContext objects. It then pairs loan records with other records into merged rows.
 * getBankList takes the XML from the first element of a result list, parse pulls flat records from
 * it, and parseBankList merges them.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BankDataContextParseUtil {
	private final static String rootElementName = "doc"; // 数据结束

	private final static String itemElementName = "data"; // 数据内容开始(一条记录)

	private final static String timeElementName = "time"; // 时间

	private final static String typeElementName = "type"; // 类型

	private final static String projectElementName = "project"; // 概要信息

	private final static String priceElementName = "price"; // 具体值

	/**
	 * 获得银行利率列表
	 */
	public static ArrayList<BankDataContext> getBankList(ArrayList<?> xmlList) {
		// The list must hold at least one element; an empty list throws here, before any null
		// check.
		XmlDataContext xmlContext = (XmlDataContext) xmlList.get(0);
		ArrayList<BankDataContext> dataList = null;
		// Null is returned when there is no context or CommonUtils.isNull rejects its XML.
		if (xmlContext != null && !CommonUtils.isNull(xmlContext.getXml())) {
			dataList = parse(xmlContext.getXml());
			return parseBankList(dataList);
		} else {
			return null;
		}

	}

	/** 解析数据 */
	public static ArrayList<BankDataContext> parse(String xml) {
		ArrayList<BankDataContext> list = null; // 所有数据列表
		BankDataContext curData = null; // 当前处理数据
		boolean endOfDoc = false; // 找到数据结束标志
		boolean startEntryElementFlag = false;
		StringReader strReader = null;
		try {
			// 解析XML数据
			strReader = new StringReader(xml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(strReader);
			// A fresh parser reports START_DOCUMENT first, so the list exists before any record is
			// added.
			int eventType = parser.getEventType();
			// Reading stops at the closing "doc" tag even if more content follows, or at the end
			// of input.
			while (eventType != XmlPullParser.END_DOCUMENT && !endOfDoc) {

				String nodeName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// 1. 初始化文档TOKEN
					list = new ArrayList<BankDataContext>();
					break;
				case XmlPullParser.END_TAG:
					// 2. END_TAG返回时候，对该TAG的相关数据做结束操作
					/* 当前获取的是数据 */
					nodeName = parser.getName();

					// A record is kept only when its closing "data" tag is reached; one cut off by
					// a parse error is dropped. Tag names match case-insensitively.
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
						curData = new BankDataContext();
						startEntryElementFlag = true;

					}
					// 设置当前记录某个成员变量的值
					else if (startEntryElementFlag) {

						// Child values are read only inside a record; nextText leaves the parser
						// on the child's end tag, and the next() below moves past it.
						if (nodeName.equalsIgnoreCase(timeElementName)) {
							String xmlStr = parser.nextText();
							curData.setTime(xmlStr.trim());
						} else if (nodeName.equalsIgnoreCase(typeElementName)) {
							String xmlStr = parser.nextText();
							curData.setType(xmlStr.trim());
						} else if (nodeName
								.equalsIgnoreCase(projectElementName)) {
							String xmlStr = parser.nextText();
							curData.setProject(xmlStr.trim());
						} else if (nodeName.equalsIgnoreCase(priceElementName)) {
							String xmlStr = parser.nextText();
							curData.setPrice(xmlStr.trim());
						}
					}

					break;
				}
				eventType = parser.next();

			}

		} catch (Exception e) {
			// Errors are printed, and the records gathered so far are returned, or null if parsing
			// never reached START_DOCUMENT.
			e.printStackTrace();
		} finally {
			if (strReader != null) {
				strReader.close();
			}
		}

		return list;
	}

	/** 将贷款项与列表中依次对应的存款项合并为一条数据 */
	private static ArrayList<BankDataContext> parseBankList(
			ArrayList<BankDataContext> list) {
		if (list == null || list.size() == 0) {
			return list;
		}
		ArrayList<BankDataContext> relist = new ArrayList<BankDataContext>();
		try {
			int len = list.size();
			int leni = 0;
			// leni walks from the start of the list, one step per loan record, so the n-th loan is
			// paired with the n-th record overall. Example: [deposit A, deposit B, loan X, loan Y]
			// gives [(A, X), (B, Y)].
			for (int i = 0; i < len; i++) {
				BankDataContext context = list.get(i);
				// 如果是贷款项则设置
				if ("loan".equals(context.getType())) {
					BankDataContext data = new BankDataContext();
					data
							.setDepositProject(list.get(leni).getProject());
					data.setDepositPrice(list.get(leni).getPrice());
					data.setLoanProject(context.getProject());
					data.setLoanPrice(context.getPrice());
					data.setTime(context.getTime());
					relist.add(data);
					leni++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return relist;
	}
}
