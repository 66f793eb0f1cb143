/*
 * Turns a fund quote XML document, with a doc root and one data element per fund, into a list of
 * MarketDataContext rows in document order. getMraketFundList pulls the XML from the first element
 * of its argument and passes it to parse. parse streams it with an XmlPullParser, filling one row
 * per closed data element. The unit value, daily change and daily rate go into the price, rise and
 * markup fields. stringToLong is a separate helper that the parsing path does not use.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MarketFundListDataContextParseUtil {

	/** 根元素 */
	private static final String rootElementName = "doc";
	/** 项元素 */
	private static final String itemElementName = "data";
	/**名称*/
	private final static String nameElementName="name";
	/**代码*/
	private final static String codeElementName="code";
	/**单位净值*/
	private final static String priceElementName="unit";	
	/**日增长*/
	private final static String riseElementName="net";
	/**日增长率*/
	private final static String rateElementName="rate";
	/**时间*/
	private final static String timeElementName="time";
	/**
	 * 得到基金报价
	 */
	public static ArrayList<MarketDataContext> getMraketFundList(
			ArrayList<?> dataContexts){
		// Requires at least one element, and the first must be an XmlDataContext, or this cast or
		// get throws.
		XmlDataContext xmlDataContext = (XmlDataContext)dataContexts.get(0);
		//判断空值
		if(xmlDataContext==null||CommonUtils.isNull(xmlDataContext.getXml())){
			return null;
		}
		
		// Rows are returned as parsed, with no filtering or regrouping.
		return parse(xmlDataContext.getXml());
	}

	public static ArrayList<MarketDataContext> parse(String str) {
		StringReader reader = null;
		ArrayList<MarketDataContext> dataList = null;
		try {
			reader = new StringReader(str);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(reader);

			int event = parser.getEventType();
			MarketDataContext dataObject = null;
			boolean startEntryElementFlag = false;
			boolean endDocElementFlag = false;

			// Stops at END_DOCUMENT or when the doc root closes, whichever comes first.
			while (event != XmlPullParser.END_DOCUMENT && !endDocElementFlag) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// Null is returned if the parser fails before START_DOCUMENT creates this
					// list.
					dataList = new ArrayList<MarketDataContext>();
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equalsIgnoreCase(itemElementName)) {
						dataObject = new MarketDataContext();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if(tagName.equalsIgnoreCase(nameElementName)){
							String name = parser.nextText().trim();
							dataObject.setMarketName(name);
						}else if(tagName.equalsIgnoreCase(codeElementName)){
							String code = parser.nextText().trim();
							dataObject.setMarketCode(code);
						}else if(tagName.equalsIgnoreCase(priceElementName)){
							String price = parser.nextText().trim();
							dataObject.setMarketPrice(price);
						}else if(tagName.equalsIgnoreCase(riseElementName)){
							String rise = parser.nextText().trim();
							dataObject.setMarketRise(rise);
						}else if(tagName.equalsIgnoreCase(rateElementName)){
							String rate = parser.nextText().trim();
							dataObject.setMarketMarkup(rate);
						}else if(tagName.equalsIgnoreCase(timeElementName)){
							String time = parser.nextText().trim();
							dataObject.setMarketTime(time);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					if (tagName.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						// Every closed data element is kept, even one with no recognised children,
						// whose fields then stay unset.
						dataList.add(dataObject);
						dataObject = null;
						startEntryElementFlag = false;
					} else if (tagName.equalsIgnoreCase(rootElementName)
							&& !endDocElementFlag) {
						endDocElementFlag = true;
					}
					break;
				}
				event = parser.next();
			}

		} catch (Exception e) {
			// Errors are printed and swallowed, and the partial list is returned.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return dataList;

	}
	/**
	 * 字符串转金额 转成long 单位：分
	 */
	public static long stringToLong(String value){
		long retValue = -1;
		if(CommonUtils.isNull(value)){
			return retValue;
		}
		try{
			float temp = Float.valueOf(value);
			temp = 100 * temp;
			retValue = (long)temp;
		}catch(NumberFormatException e){
			
		}
		return retValue;
	}
}
