/*
 * Turns a world market index XML document, with a NewDataSet root and one table element per index,
 * into a list of MarketDataContext rows in document order. getMraketWorldList takes the XML from
 * the first element of its argument and hands it to parse. parse streams it with an XmlPullParser,
 * filling each row from fld_-prefixed children. Besides price, change, rate and time, each row
 * also carries a sub-area and a description. stringToLong is an independent helper that nothing
 * here calls.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MarketWorldListDataContextParseUtil {

	/** 根元素 */
	private static final String rootElementName = "NewDataSet";
	/** 项元素 */
	private static final String itemElementName = "table";
	/**地区*/
	private final static String areaElementName="fld_subarea";
	/**描述*/
	private final static String descriptionElementName="fld_description";	
	/**国际指数（市场）名称*/
	private final static String nameElementName="fld_index";
	/**最新价*/
	private final static String priceElementName="fld_value";
	/**涨跌额*/
	private final static String riseElementName="fld_change";
	/**涨幅(%)*/
	private final static String rateElementName="fld_rate";
	/**时间*/
	private final static String timeElementName="fld_time";
	/**
	 * 得到全球市场 
	 */
	public static ArrayList<MarketDataContext> getMraketWorldList(
			ArrayList<?> dataContexts){
		// The first element must exist and be an XmlDataContext, or this line throws.
		XmlDataContext xmlDataContext = (XmlDataContext)dataContexts.get(0);
		//判断空值
		if(xmlDataContext==null||CommonUtils.isNull(xmlDataContext.getXml())){
			return null;
		}
		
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

			// The loop exits at END_DOCUMENT or once the NewDataSet root has closed.
			while (event != XmlPullParser.END_DOCUMENT && !endDocElementFlag) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					dataList = new ArrayList<MarketDataContext>();
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// The match ignores case, so both table and Table open a new row.
					if (tagName.equalsIgnoreCase(itemElementName)) {
						dataObject = new MarketDataContext();
						startEntryElementFlag = true;
					} else if (startEntryElementFlag) {
						if(tagName.equalsIgnoreCase(areaElementName)){
							String area = parser.nextText().trim();
							dataObject.setArea(area);
						}else if(tagName.equalsIgnoreCase(descriptionElementName)){
							String description = parser.nextText().trim();
							dataObject.setDescription(description);
						}else if(tagName.equalsIgnoreCase(nameElementName)){
							String name = parser.nextText().trim();
							dataObject.setMarketName(name);
						}else if(tagName.equalsIgnoreCase(timeElementName)){
							String time = parser.nextText().trim();
							dataObject.setMarketTime(time);
						}else if(tagName.equalsIgnoreCase(priceElementName)){
							String price = parser.nextText().trim();
							dataObject.setMarketPrice(price);
						}else if(tagName.equalsIgnoreCase(riseElementName)){
							String rise = parser.nextText().trim();
							dataObject.setMarketRise(rise);
						}else if(tagName.equalsIgnoreCase(rateElementName)){
							String rate = parser.nextText().trim();
							dataObject.setMarketMarkup(rate);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					if (tagName.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						// Rows are kept unfiltered, in the order their table elements close.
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
			// A failure is only printed; whatever was collected, or null if START_DOCUMENT was
			// never seen, is returned.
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
