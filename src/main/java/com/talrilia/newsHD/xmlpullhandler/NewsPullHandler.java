/*
 * Fills news entities from XML whose root is "doc" and whose entries are "news", supplying only
 * the mapping from child element to field. The base parse loop creates a fresh entity at each
 * entry start tag and passes every start tag to setData until that entry closes. Each value read
 * here therefore lands on the entity currently being built.
 */
package com.talrilia.newsHD.xmlpullhandler;

import org.xmlpull.v1.XmlPullParser;

public class NewsPullHandler extends SystemBasicXmlPullHandler {
	
	private String kIdElementName = "id";
	private String kTitleElementName = "title";  
	private String kTimeElementName = "time";
	private String kImgElementName = "img";
	private String kSubtypeElementName = "subtype";
	private String kContentElementName = "content"; 
	private String kPlaceElementName = "place"; 
	private String kURLElementName = "url";

	public NewsPullHandler() {
		super("UTF-8", "doc", "news");
		
	}
 
	@Override
	public void setData(String localName, XmlPullParser xmlPullParser,
			String currentData) {
		try {
			// Matching compares whole names and ignores case, so "TIME" fills time but
			// "updatetime" matches no branch. nextText leaves the parser on this element's end
			// tag. If it throws, for example on nested child elements, the trace is printed and
			// the field stays unset.
			if (localName.equalsIgnoreCase(kIdElementName)) {
				String str = xmlPullParser.nextText();
				entityData.setId(str);
			} else if (localName.equalsIgnoreCase(kTitleElementName)){
				String str = xmlPullParser.nextText();
				entityData.setTitle(str);
			} else if (localName.equalsIgnoreCase(kTimeElementName)){
				String str = xmlPullParser.nextText();
				entityData.setTime(str);
			} else if (localName.equalsIgnoreCase(kImgElementName)){
				String str = xmlPullParser.nextText();
				entityData.setImg(str);
			} else if (localName.equalsIgnoreCase(kSubtypeElementName)){
				String str = xmlPullParser.nextText();
				entityData.setSubtype(str);
			} else if (localName.equalsIgnoreCase(kContentElementName)){
				String str = xmlPullParser.nextText();
				entityData.setContent(str);
			} else if (localName.equalsIgnoreCase(kPlaceElementName)){
				String str = xmlPullParser.nextText();
				entityData.setPlace(str);
			} else if (localName.equalsIgnoreCase(kURLElementName)){
				String str = xmlPullParser.nextText();
				entityData.setUrl(str);
			} 
		} catch (Exception e) {
			
			e.printStackTrace();
		} 
	}

}
