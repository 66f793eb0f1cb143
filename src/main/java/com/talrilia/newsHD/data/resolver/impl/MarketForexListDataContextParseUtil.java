/*
 * Turns a forex quote XML document, with a NewDataSet root and one Table element per quote, into a
 * display list of MarketDataContext rows. getMraketForexList takes the XML from the first element
 * of its argument. parse streams that XML with an XmlPullParser into one row per closed Table,
 * dropping gold and silver quotes. getList then regroups the rows into two sections, each headed
 * by a title row that carries only a name. stringToLong is a standalone conversion helper that the
 * other methods here do not call.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MarketForexListDataContextParseUtil {

	/** 根元素 */
	private static final String rootElementName = "NewDataSet";
	/** 项元素 */
	private static final String itemElementName = "Table";
	/**名称*/
	private final static String nameElementName="Name";
	/**代码*/
	private final static String codeElementName="Code";
	/**最新价*/
	private final static String priceElementName="Price";	
	/**涨跌额*/
	private final static String riseElementName="UpDownPrice";
	/**涨跌幅度%*/
	private final static String rateElementName="UpDownRate";
	/**时间*/
	private final static String timeElementName="Time";
	/**
	 * 得到外汇报价
	 */
	public static ArrayList<MarketDataContext> getMraketForexList(
			ArrayList<?> dataContexts){
		ArrayList<MarketDataContext> mraketForexList = null;
		// The argument must hold at least one element, and the first must be an XmlDataContext;
		// otherwise this line throws before the null check is reached.
		XmlDataContext xmlDataContext = (XmlDataContext)dataContexts.get(0);
		//判断空值
		if(xmlDataContext==null||CommonUtils.isNull(xmlDataContext.getXml())){
			return null;
		}
		mraketForexList = parse(xmlDataContext.getXml());
		// The result is regrouped under section titles rather than kept in document order.
		return getList(mraketForexList);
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

			// Parsing ends at END_DOCUMENT or as soon as the NewDataSet root closes, so anything
			// after the root is never read.
			while (event != XmlPullParser.END_DOCUMENT && !endDocElementFlag) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The list is only created when START_DOCUMENT is seen, so a failure before
					// that point makes parse return null.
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
						//过滤黄金和白银
						String name = dataObject.getMarketName();
						// Any row whose name contains 黄金 or 白银 anywhere in it is discarded. The
						// break only leaves the switch, so the loop still advances to the next
						// event.
						if((name.indexOf("黄金")!=-1)||
								(name.indexOf("白银")!=-1)){
							dataObject = null;
							startEntryElementFlag = false;
							break;
						}
						dataList.add(dataObject);
						dataObject = null;
						startEntryElementFlag = false;
					} else if (tagName.equalsIgnoreCase(rootElementName)
							&& !endDocElementFlag) {
						//根元素结束后停止解析
						endDocElementFlag = true;
					}
					break;
				}
				event = parser.next();
			}

		} catch (Exception e) {
			// A parse failure is only printed, and the rows collected so far, or null, are
			// returned, so callers get a partial list instead of an exception.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return dataList;

	}
	/**
	 * Makes three passes over the parsed rows. It emits a 基本汇率 title, then the first row named
	 * exactly 美元指数, then every other row whose name contains 美元, then a 交叉汇率 title, then every row
	 * without 美元. For names [A美元, 美元指数, B] the result is [基本汇率, 美元指数, A美元, 交叉汇率, B]. A second row
	 * named 美元指数 appears in neither section.
	 */
	private static ArrayList<MarketDataContext> getList(
			ArrayList<MarketDataContext> mraketForexList) {
		ArrayList<MarketDataContext> mraketForexListNew = 
			new ArrayList<MarketDataContext>();
		//加入基本汇率
		MarketDataContext baseContext = new MarketDataContext();
		baseContext.setMarketName("基本汇率");
		mraketForexListNew.add(baseContext);
		int size = mraketForexList.size();
		//加入美元指数
		for(int i=0;i<size;i++){
			MarketDataContext context = mraketForexList.get(i);
			if("美元指数".equals(context.getMarketName())){
				mraketForexListNew.add(context);
				break;
			}
		}
		//加入其他美元汇率
		for(int i=0;i<size;i++){
			MarketDataContext context = mraketForexList.get(i);
			if((context.getMarketName().indexOf("美元")!=-1)
					&&!("美元指数".equals(context.getMarketName()))){
				mraketForexListNew.add(context);
			}
		}
		
		//添加交叉汇率标题
		MarketDataContext baseContext2 = new MarketDataContext();
		baseContext2.setMarketName("交叉汇率");
		mraketForexListNew.add(baseContext2);
		//加入交叉汇率
		for(int i=0;i<size;i++){
			MarketDataContext context = mraketForexList.get(i);
			if(context.getMarketName().indexOf("美元")==-1){
				mraketForexListNew.add(context);
			}
		}
		return mraketForexListNew;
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
