/*
 * Reads the same table-row XML into a flat list of FuturesCodeDataContext objects and then splits
 * that list into four per-market lists. getFuturesCodeMap takes the first XmlDataContext, parse
 * builds the list in document order with trimmed field text, and parseCodeMap buckets it by
 * fld_market under the keys defined in FutureListContextParseUtil. While parsing, updateCode
 * rewrites each row's code as soon as its alias is read, so the code must already be set by then.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
<NewDataSet diffgr="1"> 
	<table diffgr="1">
		<fld_id>2004</fld_id>
		<fld_code>al</fld_code>
		<fld_name>沪铝主力</fld_name>
		<fld_alias>沪铝主力连续</fld_alias>
		<fld_market>3</fld_market>
		<fld_kind>6</fld_kind>
	</table>
 */

public class FuturesCodeDataContextParseUtil {
	private static final String rootElementName = "NewDataSet";
	private static final String itemElementName = "table";
	private static final String idElementName = "fld_id";
	private static final String codeElementName = "fld_code";
	private static final String nameElementName = "fld_name";
	private static final String aliasElementName = "fld_alias";
	private static final String marketElementName = "fld_market";
	private static final String kindElementName = "fld_kind";

	public static Map<String, ArrayList<FuturesCodeDataContext>> getFuturesCodeMap(ArrayList<?> dataContextList) {
		// Reads only the first element, which must be an XmlDataContext; an empty list or another
		// type throws. Returns null when that element is null or its XML fails CommonUtils.isNull.
		XmlDataContext dataContext = (XmlDataContext) dataContextList.get(0);
		if (dataContext != null && !CommonUtils.isNull(dataContext.getXml())) {
			return parseCodeMap(parse(dataContext.getXml()));
		}
		return null;
	}
	
	public static ArrayList<FuturesCodeDataContext> parse(String xmlString) {
		StringReader stringReader = null;
		// Stays null when the parser cannot be created or started, and keeps the rows already
		// added if a later exception ends the loop.
		ArrayList<FuturesCodeDataContext> list = null;
		try {
			stringReader = new StringReader(xmlString);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(stringReader);
			int eventType = xmlPullParser.getEventType();
			
			boolean isEndElement = false;
			boolean startTableElementFlag = false;
			String currentData; // xml节点的文本内容
			
			FuturesCodeDataContext futuresCodeDataContext = null;
			while (eventType != XmlPullParser.END_DOCUMENT && !isEndElement) {
				switch (eventType) {
				
				case XmlPullParser.START_DOCUMENT: {
					list = new ArrayList<FuturesCodeDataContext>();
					break;
				}
				
				case XmlPullParser.START_TAG: {
					String tagName = xmlPullParser.getName();
					
					if (tagName.equalsIgnoreCase(itemElementName)){
						futuresCodeDataContext = new FuturesCodeDataContext();
						startTableElementFlag = true;
					} else if (startTableElementFlag) {
						if (tagName.equalsIgnoreCase(idElementName)) {
							// trim drops whitespace around the text, so a field written as " al "
							// is stored as "al".
							currentData = xmlPullParser.nextText().trim();
							futuresCodeDataContext.setId(currentData);
						} else if (tagName.equalsIgnoreCase(codeElementName)) {
							currentData = xmlPullParser.nextText().trim();
							futuresCodeDataContext.setCode(currentData);
						} else if (tagName.equalsIgnoreCase(nameElementName)) {
							currentData = xmlPullParser.nextText().trim();
							futuresCodeDataContext.setName(currentData);
						} else if (tagName.equalsIgnoreCase(aliasElementName)) {
							currentData = xmlPullParser.nextText().trim();
							futuresCodeDataContext.setAlias(currentData);
							// updateCode reads the code set so far; if fld_code comes after
							// fld_alias in a row, the code is stored without the date rewrite.
							updateCode(futuresCodeDataContext);
						} else if (tagName.equalsIgnoreCase(marketElementName)) {
							currentData = xmlPullParser.nextText().trim();
							futuresCodeDataContext.setMarket(currentData);
						} else if (tagName.equalsIgnoreCase(kindElementName)) {
							currentData = xmlPullParser.nextText().trim();
							futuresCodeDataContext.setKind(currentData);
						}
					}
					
					break;
				}
				
				case XmlPullParser.END_TAG: {
					String tagName = xmlPullParser.getName();
					
					if (tagName.equalsIgnoreCase(itemElementName) && startTableElementFlag) {
						// Every closed table element is added, even one with no id.
						list.add(futuresCodeDataContext);
						futuresCodeDataContext = null;
						startTableElementFlag = false;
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
		return list;
	}
	
	/**
	 * Each row goes to exactly one list by its market text "1" to "4"; rows with any other market
	 * or a null market are left out. All four keys are always present and map to an empty list
	 * when no row matches.
	 */
	private static Map<String,ArrayList<FuturesCodeDataContext>> parseCodeMap(ArrayList<FuturesCodeDataContext> list) {
		Map<String,ArrayList<FuturesCodeDataContext>> map = new HashMap<String, ArrayList<FuturesCodeDataContext>>();
		
		ArrayList<FuturesCodeDataContext> dlList = new ArrayList<FuturesCodeDataContext>();//大连交易所列表
		ArrayList<FuturesCodeDataContext> zzList = new ArrayList<FuturesCodeDataContext>();//郑州交易所列表
		ArrayList<FuturesCodeDataContext> shList = new ArrayList<FuturesCodeDataContext>();//上海交易所列表
		ArrayList<FuturesCodeDataContext> stockList = new ArrayList<FuturesCodeDataContext>();//股指所列表
		
		FuturesCodeDataContext fcdc;
		int size = list.size();
		for(int i = 0; i < size; i++) {
			fcdc = list.get(i);
			String market = fcdc.getMarket();
			if("1".equals(market)) {
				dlList.add(fcdc);
			} else if("2".equals(market)) {
				zzList.add(fcdc);
			} else if("3".equals(market)) {
				shList.add(fcdc);
			} else if("4".equals(market)) {
				stockList.add(fcdc);
			}
		}
		
		map.put(FutureListContextParseUtil.MARKET_DLQH, dlList);
		map.put(FutureListContextParseUtil.MARKET_ZZQH, zzList);
		map.put(FutureListContextParseUtil.MARKET_SHQH, shList);
		map.put(FutureListContextParseUtil.MARKET_GZQH, stockList);
		return map;
	}
	
	// Replaces a short date suffix in the code with the last four characters of the alias
	private static void updateCode(FuturesCodeDataContext dataContext) {
		// Example: with code "ag905" and an alias ending in "1905", dateStr is "1905", the first
		// digit is at index 2, and the suffix "905" has three characters, so the code becomes
		// "ag1905". A code with no digits, or with a suffix of four or more characters, is left as
		// it is.
		String code = dataContext.getCode();
		String alias = dataContext.getAlias();
		if (code == null || alias == null || alias.length() < 4) {
			return;
		}
		String dateStr = alias.substring(alias.length()-4);
		int index = -1;
		char c;
		for(int i = 0; i < code.length(); i++) {
			c = code.charAt(i);
			if(Character.isDigit(c)) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			return;
		}
		String code_dateStr = code.substring(index);
		if(code_dateStr.length() < 4) {
			// The suffix runs from the first digit to the end of the code, and String.replace
			// swaps every occurrence of that text in the code.
			String codeStr = code.replace(code_dateStr, dateStr);
			dataContext.setCode(codeStr);
		}
	}
}
