/*
 * Turns an XML data set of table rows into a two-level lookup of FutureDataContext objects, keyed
 * first by each row's fld_market text and then by its fld_kind text. getFutureList takes the first
 * XmlDataContext of a result list and hands its XML to parse. parse walks the pull-parser events
 * once, fills one FutureDataContext per table element, and passes it to addToHashMap when that
 * element closes. Rows without an id are dropped, and any exception ends parsing with whatever map
 * was built so far.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
   <NewDataSet diffgr="1">
		<table diffgr="1">
			<fld_id>55000</fld_id>
			<fld_code>allaa</fld_code>
			<fld_name>品种名称</fld_name>
			<fld_alias>品种别名</fld_alias>
			<fld_market></fld_market>
			<fld_kind></fld_kind>
		</table>
*/

public class FutureListContextParseUtil {
	private static final String kStartElementName = "NewDataSet";
	private static final String kTableElementName = "table";
	private static final String kIdElementName = "fld_id";
	private static final String kCodeElementName = "fld_code";
	private static final String kNameElementName = "fld_name";
	private static final String kAliasElementName = "fld_alias";
	private static final String kMarketElementName = "fld_market";
	private static final String kKindElementName = "fld_kind";

	/**
	 * Market keys that match fld_market values; FuturesCodeDataContextParseUtil uses them as the
	 * keys of its four per-market lists.
	 */
	public static final String MARKET_DLQH = "1";
	public static final String MARKET_ZZQH = "2";
	public static final String MARKET_SHQH = "3";
	public static final String MARKET_GZQH = "4";

	/**
	 * Only the first element of dataContextList is read, and it must be an XmlDataContext or the
	 * cast throws; an empty list throws too. Returns null when that element is null or its XML
	 * fails CommonUtils.isNull.
	 */
	public static HashMap<String, HashMap<String, ArrayList<FutureDataContext>>> getFutureList(
			ArrayList<?> dataContextList) {
		XmlDataContext dataContext = (XmlDataContext) dataContextList.get(0);
		if (dataContext != null && !CommonUtils.isNull(dataContext.getXml())) {
			return parse(dataContext.getXml());
		}
		return null;
	}
	
	public static HashMap<String, HashMap<String, ArrayList<FutureDataContext>>> parse(String xmlString) {
		StringReader stringReader = null;
		// Stays null if parsing fails before the START_DOCUMENT event, so callers can get null as
		// well as a partly filled map.
		HashMap<String, HashMap<String, ArrayList<FutureDataContext>>> futureMap = null;
		try {
			stringReader = new StringReader(xmlString);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(stringReader);
			int eventType = xmlPullParser.getEventType();
			
			boolean isEndElement = false;
			boolean startTableElementFlag = false;
			String currentData; // xml节点的文本内容
			
			FutureDataContext futureData = null;
			while (eventType != XmlPullParser.END_DOCUMENT && !isEndElement) {
				switch (eventType) {
				
				case XmlPullParser.START_DOCUMENT: {
					// START_DOCUMENT is the event the parser reports before the first call to
					// next, so the map exists before any row is stored.
					futureMap = new HashMap<String, HashMap<String, ArrayList<FutureDataContext>>>();
					break;
				}
				
				case XmlPullParser.START_TAG: {
					String tagName = xmlPullParser.getName();
					
					if (tagName.equalsIgnoreCase(kTableElementName)){
						futureData = new FutureDataContext();
						startTableElementFlag = true;
					} else if (startTableElementFlag) {
						if (tagName.equalsIgnoreCase(kIdElementName)) {
							currentData = xmlPullParser.nextText();
							futureData.setId(currentData);
						} else if (tagName.equalsIgnoreCase(kCodeElementName)) {
							currentData = xmlPullParser.nextText();
							futureData.setCode(currentData);
						} else if (tagName.equalsIgnoreCase(kNameElementName)) {
							currentData = xmlPullParser.nextText();
							futureData.setName(currentData);
						} else if (tagName.equalsIgnoreCase(kAliasElementName)) {
							currentData = xmlPullParser.nextText();
							futureData.setAlias(currentData);
						} else if (tagName.equalsIgnoreCase(kMarketElementName)) {
							currentData = xmlPullParser.nextText();
							futureData.setMarket(currentData);
						} else if (tagName.equalsIgnoreCase(kKindElementName)) {
							currentData = xmlPullParser.nextText();
							futureData.setKind(currentData);
						}
					}
					
					break;
				}
				
				case XmlPullParser.END_TAG: {
					String tagName = xmlPullParser.getName();
					
					if (tagName.equalsIgnoreCase(kTableElementName) && startTableElementFlag) {
						// Rows whose fld_id is empty per CommonUtils.isNull are discarded; the
						// rest are grouped.
						if (!CommonUtils.isNull(futureData.getId())) {
							addToHashMap(futureMap, futureData);
						}
						futureData = null;
						startTableElementFlag = false;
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
		return futureMap;
	}
	
	/**
	 * Creates the market map and the kind list on first use, so a row with market "3" and kind "6"
	 * ends up in map.get("3").get("6"), after any earlier rows with the same pair. A missing
	 * market or kind gives a null key, which HashMap accepts.
	 */
	private static void addToHashMap(HashMap<String, HashMap<String, ArrayList<FutureDataContext>>> map,
			FutureDataContext futureData) {
		String market = futureData.getMarket();
		String kind = futureData.getKind();
		
		HashMap<String, ArrayList<FutureDataContext>> marketMap = map.get(market);
		if (marketMap == null) {
			marketMap = new HashMap<String, ArrayList<FutureDataContext>>();
			map.put(market, marketMap);
		}
		
		ArrayList<FutureDataContext> kindList = marketMap.get(kind);
		if (kindList == null) {
			kindList = new ArrayList<FutureDataContext>();
			marketMap.put(kind, kindList);
		}
		
		kindList.add(futureData);
	}
}
