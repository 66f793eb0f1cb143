/*
 * Parses photo news XML into PhotoDataContext objects with a pull parser. getPhotoList takes the
 * XML from the first list element and hands it to parse. parse walks the events, opens a context
 * at each <news> start tag, fills it from child tags and adds it at the matching end tag. The walk
 * stops at the </data> end tag or at the end of the document.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析器 图片资讯
 *
 */
public class PhotoDataContextParseUtil {
	//根子节点
	private static final String rootElementName = "data";
	//内容子节点
	private static final String itemElementName = "news";
	//资讯id
	private static final String idElementName="id";
	//资讯标题
	private static final String titleElementName="title";
	//图片链接
	private static final String picsElementName="pics";
	//图片摘要
	private static final String picsAbstractElementName = "pics_abstract";
	private static final String timeElementName = "time";
	/**
	 * 解析字符串
	 * @param al 数据上下文列表
	 * @return 处理好的图片列表
	 */
	public static ArrayList<PhotoDataContext> getPhotoList(ArrayList<?> al) {
		// The list must hold at least one element, and the first must be an XmlDataContext. Null
		// or blank XML gives null instead of a list.
		XmlDataContext xdt=(XmlDataContext)al.get(0);
		if(xdt==null||CommonUtils.isNull(xdt.getXml()))
			return null;
		else
			return parse(xdt.getXml());
	}

	/**
	 * 解析字符串
	 * @param XmlData 待解析xml字符串
	 * @return 处理好的图片列表
	 */
	private static ArrayList<PhotoDataContext> parse(String XmlData) {

		ArrayList<PhotoDataContext> result=null;
		StringReader sr=null;
		try {
			sr=new StringReader(XmlData);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    XmlPullParser parser = factory.newPullParser();
		    parser.setInput(sr);

		    // The first event is START_DOCUMENT, so the result list is created on the loop's first
		    // pass.
		    int eventType = parser.getEventType();
		    PhotoDataContext dt = null;
		    
		    boolean done = false; 
		    boolean startItemElementFlag=false;
		    
		    while (eventType != XmlPullParser.END_DOCUMENT && !done){
		      String name = null;
		      switch (eventType){ 
		        case XmlPullParser.START_DOCUMENT: 
		          result = new ArrayList<PhotoDataContext>();
		          break; 
		        case XmlPullParser.START_TAG: 
		          name = parser.getName(); 
		          // Tag names match case-insensitively. Child tags are read only inside a <news>
		          // element; matching tags elsewhere are ignored.
		          if (name.equalsIgnoreCase(itemElementName)){
		            dt = new PhotoDataContext();
		            startItemElementFlag=true;
		          } else if(startItemElementFlag) {
		            if(name.equalsIgnoreCase(idElementName)) {
		            	// nextText consumes the element's text and leaves the parser on its end
		            	// tag; each value is trimmed before storing.
		            	dt.setId((parser.nextText().trim()));
		            } else if(name.equalsIgnoreCase(titleElementName)) {
		            	dt.setTitle(parser.nextText().trim());
		            } else if(name.equalsIgnoreCase(timeElementName)) {
		            	dt.setTime(parser.nextText().trim());
		            }else if(name.equalsIgnoreCase(picsElementName)) {
		            	dt.setUrls(parser.nextText().trim());
		            }else if(name.equalsIgnoreCase(picsAbstractElementName)) {
		            	dt.setAbstracts(parser.nextText().trim());
		            }
		          }
		          break;
		        case XmlPullParser.END_TAG: 
		          name = parser.getName();
		          // The flag check keeps an unmatched </news> from adding a null entry.
		          if (name.equalsIgnoreCase(itemElementName) && startItemElementFlag){
		        	  result.add(dt);
		        	  dt = null;
		        	  startItemElementFlag=false;
		          } else if (name.equalsIgnoreCase(rootElementName)){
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
			// On any error the items finished so far are returned and a partly filled item is
			// dropped. The result is null if the failure comes before the first event is handled.
			e.printStackTrace();
		}
		finally{
			if(sr!=null){
				sr.close();
			}
		}
	
		return result;
	}
}
