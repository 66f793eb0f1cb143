/*
 * Runs a pull-parser loop over an XML stream and collects one entity per entry element, leaving
 * each subclass to map child elements onto that entity. While inside an entry, the loop hands
 * every start tag to setData. The matching end tag appends the entity to the list and clears the
 * flag. entityData and entityDataList are public state shared with subclasses. time keeps the text
 * of the last updatetime element seen anywhere in the stream.
 */
package com.talrilia.newsHD.xmlpullhandler;

import com.talrilia.newsHD.data.entity.NewsEntityData;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract  class SystemBasicXmlPullHandler {
	
	public ArrayList<NewsEntityData> entityDataList = null;
	public NewsEntityData entityData = null;
	private Boolean startEntryElementFlag = false;
	public String time;
	private String inputEncod = "utf-8";
	private String kTimeElementName = "updatetime";
	private String kStartElementName;
	private String kEntryElementName;

	/**
	 * An empty encoding keeps the default "utf-8"; any other value, null included, replaces it.
	 * Element names given here are later compared ignoring case.
	 */
	public SystemBasicXmlPullHandler(String inputEncod,String startElementName, String entryElementName){
		if(!"".equalsIgnoreCase(inputEncod)){
			this.inputEncod = inputEncod;
		}
		this.kStartElementName = startElementName;
		this.kEntryElementName = entryElementName;
	}
	
	/**
	 * Parses the stream into a list of entries, one per entry element.
	 * @param inStream
	 * @return the parsed entries
	 */
	public ArrayList<NewsEntityData> parse(InputStream inStream){
		try{
			
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(inStream, this.inputEncod);
			
			int eventType = xmlPullParser.getEventType();
			
			String currentData = null;
			String localName;
			boolean isDone = false;
			 
			while (eventType != XmlPullParser.END_DOCUMENT  
                    && isDone == false) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT: { 
		                // The parser's first event is START_DOCUMENT, so the list exists before
		                // any entry can be appended.
		                entityDataList = new ArrayList<NewsEntityData>(); 
		                break;
		            }
					case XmlPullParser.START_TAG: {
		                localName = xmlPullParser.getName(); 
		                if (localName.equalsIgnoreCase(kTimeElementName)) {
		                	time = xmlPullParser.nextText();	 
		                }   
		                if(localName.equalsIgnoreCase(kStartElementName)) {
		                	 
		                }
		                if (localName.equalsIgnoreCase(kEntryElementName)) {  
		                    entityData = new NewsEntityData();
		                    startEntryElementFlag = true;
		                    setid(xmlPullParser);
		                }
		                if (startEntryElementFlag) {
		                	setData(localName,xmlPullParser,currentData);
		                }  
		                break;
		            }
		            case XmlPullParser.END_TAG: { 
		                localName = xmlPullParser.getName(); 
		                if (localName.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) { 
		                	entityDataList.add(entityData);
		                	startEntryElementFlag = false;
		                }
		                break;
		            } 
		            default:
		            	break;
				} 	
				eventType = xmlPullParser.next();
			}
		}catch(Exception e){
			// On any exception the loop stops and returns what was collected: the entries finished
			// so far, or null if the failure came before the first event was handled. An entry
			// still open at that point is not added.
			e.printStackTrace();
		}
		return entityDataList;
	}
	
	/**  
     * Stores the value of the current element of an entry.
     * 
     * @param xmlPullParser  
     */ 
	public abstract void setData(String localName,
			XmlPullParser xmlPullParser, String currentData);
	
	/**
	 * Called once per entry start tag, after the new entity is created and before setData sees
	 * that tag. It does nothing unless a subclass overrides it.
	 */
	public void setid(XmlPullParser xmlPullParser){
		
	}

}
