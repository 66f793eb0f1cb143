/*
 * Parses a price-chart XML document into a GoldImageEntity tagged with the given image type, with
 * one GoldImageElement per data element. Time text is kept as a string, the hi, lo, pc and la
 * prices become whole numbers scaled by 100 through stringToLong, and vo is read as a plain long.
 * Parsing stops at the closing doc element or at the first exception, and returns the elements
 * collected up to then.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.entity.GoldImageElement;
import com.talrilia.newsHD.data.entity.GoldImageEntity;
import com.talrilia.newsHD.data.entity.IEntityData;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
<doc>
	...
		<data>
			<ut></ut>
			<hi></hi>
			<lo></lo>
			<pc></pc>
			<vo></vo>
			<la></la>
		</data>
	...
</doc>
 */

public class GoldImageDataContextParseUtil {

	private static final String rootElementName = "doc";
	private static final String dataElementName = "data";
	private static final String timeElementName = "ut";
	private static final String hiElementName = "hi";
	private static final String loElementName = "lo";
	private static final String pcElementName = "pc";
	private static final String voElementName = "vo";
	private static final String laElementName = "la";

	public static IEntityData getGoldImageEntity(ArrayList<?> dataContextList, int imageType) {
		// Works like the other parsers: only the first element is used, and null is returned for a
		// null element or for XML that fails CommonUtils.isNull.
		XmlDataContext dataContext = (XmlDataContext) dataContextList.get(0);
		if (dataContext != null && !CommonUtils.isNull(dataContext.getXml())) {
			return parse(dataContext.getXml(), imageType);
		}
		return null;
	}
	
	public static IEntityData parse(String xmlString, int imageType) {
		// Created on START_DOCUMENT, so it is null only if the parser could not be set up.
		GoldImageEntity goldImageEntity = null;
		
		StringReader stringReader = null;
		try {
			stringReader = new StringReader(xmlString);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(stringReader);
			int eventType = xmlPullParser.getEventType();
			
			boolean isEndElement = false;
			boolean startDataElementFlag = false;
			String currentData; // xml节点的文本内容
			
			GoldImageElement goldImageElement = null;
			while (eventType != XmlPullParser.END_DOCUMENT && !isEndElement) {
				switch (eventType) {
				
				case XmlPullParser.START_DOCUMENT: {
					goldImageEntity = new GoldImageEntity(imageType);
					break;
				}
				
				case XmlPullParser.START_TAG: {
					String tagName = xmlPullParser.getName();
					
					if (tagName.equalsIgnoreCase(dataElementName)){
						goldImageElement = new GoldImageElement();
						startDataElementFlag = true;
					} else if (startDataElementFlag) {
						if (tagName.equalsIgnoreCase(timeElementName)) {
							currentData = xmlPullParser.nextText();
							goldImageElement.setTimeStr(currentData);
						} else if (tagName.equalsIgnoreCase(hiElementName)) {
							goldImageElement.setHighPrice(stringToLong(xmlPullParser.nextText()));
						} else if (tagName.equalsIgnoreCase(loElementName)) {
							goldImageElement.setLowPrice(stringToLong(xmlPullParser.nextText()));
						} else if (tagName.equalsIgnoreCase(pcElementName)) {
							goldImageElement.setClosePrice(stringToLong(xmlPullParser.nextText()));
						} else if (tagName.equalsIgnoreCase(voElementName)) {
							// Long.parseLong accepts only a whole number; text such as "12.5", or
							// an empty vo, throws and ends the whole parse at the catch below.
							long volume = Long.parseLong(xmlPullParser.nextText());
							goldImageElement.setVol(volume);
						} else if (tagName.equalsIgnoreCase(laElementName)) {
							goldImageElement.setPrice(stringToLong(xmlPullParser.nextText()));
						}
					}
					
					break;
				}
				
				case XmlPullParser.END_TAG: {
					String tagName = xmlPullParser.getName();
					
					if (tagName.equalsIgnoreCase(dataElementName) && startDataElementFlag) {
						// Each element is added when its data tag closes, whether or not every
						// field tag appeared inside it.
						goldImageEntity.addElement(goldImageElement);
						goldImageElement = null;
						startDataElementFlag = false;
					} else if (tagName.equalsIgnoreCase(rootElementName) && !isEndElement) {
						isEndElement = true;
					}
					
					break;
				}
				
				default:
					break;
				}
				
				eventType = xmlPullParser.next();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (stringReader != null) {
					stringReader.close();
				}
			} catch (Exception e) {
			}
		}
		
		return goldImageEntity;
	}
	
	/**
	 * Returns -1 for empty or unparseable text. For example, "0.29" parses to a float whose exact
	 * value is slightly below 0.29, but Float.toString gives "0.29", so the BigDecimal is 0.29,
	 * moving the point gives 29, and longValue returns 29 rather than 28. Digits past the second
	 * decimal are cut off, so "1.239" gives 123, and a float keeps only about seven significant
	 * digits.
	 */
	public static long stringToLong(String param) {
		//long.Max_V = 9,223,372,036,854,775,807L
		long value = -1;
		
		if (!CommonUtils.isNull(param)) {
			try {
				float floatV = Float.valueOf(param);
				value = new BigDecimal(Float.toString(floatV)).movePointRight(2).longValue();
			} catch (NumberFormatException e) {
			}
		}
		
		return value;
	}
}
