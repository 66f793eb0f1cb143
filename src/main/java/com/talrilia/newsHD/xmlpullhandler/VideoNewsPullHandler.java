/*
 * Reads video news list XML, root "doc" with "news" entries. Only id, title, time, img and subtype
 * are filled on each entity, through the base parse loop.
 */
package com.talrilia.newsHD.xmlpullhandler;

import org.xmlpull.v1.XmlPullParser;

public class VideoNewsPullHandler extends SystemBasicXmlPullHandler{

	
	private String kIdElementName = "id";
	private String kTitleElementName = "title";  
	private String kTimeElementName = "time";
	private String kImgElementName = "img";
	private String kSubtypeElementName = "subtype";

	public VideoNewsPullHandler() {
		super("UTF-8", "doc", "news");
		
	}
 
	@Override
	public void setData(String localName, XmlPullParser xmlPullParser,
			String currentData) {
		// A read that throws is swallowed without output, so that field keeps whatever value the
		// new entity started with.
		try {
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
			}
		} catch (Exception e) {
		} 
	}

}
