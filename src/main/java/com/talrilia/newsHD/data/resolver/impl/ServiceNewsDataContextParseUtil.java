/*
 * Turns an XML news feed string into a list of ServiceNewsDataContext items using an
 * XmlPullParser. Each "news" element starts a new item stamped with the caller's request id. Its
 * "title", "id" and "time" children fill that item, and the closing "news" tag appends it to the
 * list. The loop ends at the end of the document or at the closing "data" tag. getNewsList only
 * screens out input that CommonUtils.isNull rejects before handing the string to parse.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ServiceNewsDataContextParseUtil {

    private static final String rootElementName = "data";
    private static final String itemElementName = "news";
    private static final String titleElementName = "title";
    private static final String idElementName = "id";
    private static final String timeElementName = "time";

    /**
     * Returns null without creating a parser when CommonUtils.isNull accepts xml; otherwise the
     * result is whatever parse returns.
     */
    public static ArrayList<ServiceNewsDataContext> getNewsList(String xml, int requestedId){
        if (CommonUtils.isNull(xml)) {
            return null;
        }else{
            return parse(xml,requestedId);
        }
    }

    /**
     * The list is created only on the START_DOCUMENT event, so an exception thrown while building
     * the parser or setting its input leaves the result null rather than empty.
     */
    public static ArrayList<ServiceNewsDataContext> parse(String xml,int requestID) {
        ArrayList<ServiceNewsDataContext> dataList = null;
        StringReader sr = null;
        try {
            sr = new StringReader(xml);

            XmlPullParserFactory pullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser parser = pullFactory.newPullParser();
            parser.setInput(sr);

            int eventType = parser.getEventType();
            String tagName;
            boolean done = false;
            ServiceNewsDataContext dataItem = null;
            // True only between an opening and closing "news" tag. This keeps title, id or time
            // tags outside an item from reaching dataItem, which is null there.
            boolean bItemEnter = false;
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        dataList = new ArrayList<ServiceNewsDataContext>();
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();

                        // Tag names are compared ignoring case, so "News" or "NEWS" also open an
                        // item. A second opening tag before the close replaces the pending item,
                        // and the earlier one is never added.
                        if (tagName.equalsIgnoreCase(itemElementName)) {
                            dataItem = new ServiceNewsDataContext(requestID);
                            bItemEnter = true;
                        } else if (bItemEnter) {
                            if (tagName.equalsIgnoreCase(titleElementName)) {
                                // nextText reads the element's text and leaves the parser on the
                                // matching END_TAG. That END_TAG then reaches the END_TAG case as
                                // "title" and is ignored there.
                                String tagContent = parser.nextText();
                                dataItem.setNewstitle(tagContent);
                            } else if (tagName.equalsIgnoreCase(idElementName)) {
                                String tagContent = parser.nextText();
                                dataItem.setNewsid(tagContent);
                            } else if (tagName.equalsIgnoreCase(timeElementName)) {
                                String tagContent = parser.nextText();
                                dataItem.setTime(tagContent);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();

                        // Checking bItemEnter stops a stray closing "news" tag from adding a null
                        // item or adding the same item twice.
                        if(tagName.equalsIgnoreCase(itemElementName) && bItemEnter){
                            dataList.add(dataItem);
                            dataItem = null;
                            bItemEnter = false;
                        } else if (tagName.equalsIgnoreCase(rootElementName)
                                && !done) {
                            // Stops the loop at the closing root tag, so anything after it is
                            // never read.
                            done = true;
                        }

                        break;
                }
                // next() is called only after the current event has been handled; the loop
                // condition then checks the new event type.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // on a parse error the items read so far are returned
        }finally{
            // The reader is closed on both the success path and the exception path.
            if (sr!=null) {
                sr.close();
            }
            
        }
        return dataList;
    }

}
