/*
 * Parses news body XML into ServiceNewsDataContext objects tagged with the caller's request id.
 * getNewsContent rejects blank input and then calls parse, which walks pull-parser events. A
 * <news> start tag opens a context and takes its time from an attribute; child tags fill title,
 * media, content, abstract and picture. The </news> end tag adds the context to the result, and
 * the walk ends at </doc> or at the end of the document.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.xmlpullhandler.Filter;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ServiceNewsContentContextParseUtil {

	private static final String rootElementName = "doc";

	private static final String itemElementName = "news";// 内容子节点

	private static final String titleElementName = "title";
	
	private static final String mediaElementName = "media";
	
	private static final String contentElementName = "content";
	
	private static final String abstractElementName = "abstract";
	
	private static final String pictureElementName = "picture";

	/**
	 * 新闻正文解析方法
	 */
	public static ArrayList<ServiceNewsDataContext> getNewsContent(
			String XmlData,int requestID) {
		// Blank input, as CommonUtils.isNull judges it, returns null instead of an empty list.
		if (CommonUtils.isNull(XmlData)) {
			return null;
		} else {
			return parse(XmlData,requestID);
		}
	}

	/**
	 * 新闻正文List解析方法
	 */
	public static ArrayList<ServiceNewsDataContext> parse(String XmlData,int requestID) {
		ArrayList<ServiceNewsDataContext> result = null;
		StringReader sr;
		try {
			sr = new StringReader(XmlData);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(sr);

			int eventType = parser.getEventType();
			ServiceNewsDataContext dt = null;

			boolean done = false;
			boolean startItemElementFlag = false;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// After </doc> has been seen, the next pass returns at once, so nothing after the
				// root is read.
				if (done) {
					return result;
				}
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new ArrayList<ServiceNewsDataContext>();
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase(itemElementName)) {
						dt = new ServiceNewsDataContext(requestID);
						startItemElementFlag = true;
						// Takes the third attribute of <news> by position, not by name. A <news>
						// tag with fewer than three attributes throws, and the catch then returns
						// only the items finished before it.
						dt.setTime(parser.getAttributeValue(2));
					} else if (startItemElementFlag) {
						if (name.equalsIgnoreCase(titleElementName)) {
							String newstitle = parser.nextText();
							dt.setNewstitle(newstitle);
						} else if (name.equalsIgnoreCase(mediaElementName)) {
							String media = parser.nextText();
							dt.setMedia(media);
						} else if (name.equalsIgnoreCase(contentElementName)) {
							// Body text goes through Filter.htmlFilter before storing; the other
							// fields are stored as read, without trimming.
							String newscontent = Filter.htmlFilter(parser.nextText());
							dt.setNewsContent(newscontent);
						} else if (name.equalsIgnoreCase(abstractElementName)) {
							String abstruct = parser.nextText();
							dt.setAbstruct(abstruct);
						} else if (name.equalsIgnoreCase(pictureElementName)) {
							String pictureUrl = parser.nextText();
							dt.setPictureUrl(pictureUrl);
						} 
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase(itemElementName)
							&& startItemElementFlag) {
						result.add(dt);
						dt = null;
						startItemElementFlag = false;
					} else if (name.equalsIgnoreCase(rootElementName)) {
						if (!done) {
							done = true;
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any parse error is printed, and the items collected so far are returned.
			e.printStackTrace();
		}
		return result;
	}

}
