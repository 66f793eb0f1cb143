/*
 * Maps video news detail XML, rooted at "Data" with "News" entries, onto news entities through the
 * base parse loop. Fourteen child element names are recognised. Each reads the element's text and
 * stores it through the matching setter, with abstract going to setAbstract0. Unrecognised
 * elements, including the entry tag itself, fall through and change nothing.
 */
package com.talrilia.newsHD.xmlpullhandler;

import org.xmlpull.v1.XmlPullParser;

public class VideoNewsDetailPullHandler extends SystemBasicXmlPullHandler{

	
	private String kIdElementName = "id";
	private String kURLElementName = "url";
	private String kTitleElementName = "title";  
	private String kAbstractElementName = "abstract";
	private String kVideourlElementName = "videourl";
	private String kMvideourlElementName = "mvideourl";
	private String kBgpicElementName = "bgpic"; 
	private String kContentElementName = "content"; 
	private String kDateElementName = "date";
	private String kMediaElementName = "media";
	private String kMediaNameElementName = "medianame";
	private String kAuthorElementName = "author";
	private String kPriorityElementName = "priority";
	private String kSubtypeElementName = "subtype";

	public VideoNewsDetailPullHandler() {
		// Names are compared ignoring case, so lowercase "data" and "news" tags match as well.
		super("UTF-8", "Data", "News");
		
	}
 
	@Override
	public void setData(String localName, XmlPullParser xmlPullParser,
			String currentData) {
		try {
			// Whole names are compared, so "media" and "medianame" never capture each other, and
			// branch order does not change which setter runs.
			if (localName.equalsIgnoreCase(kIdElementName)) {
				// nextText moves the parser to this element's end tag, which the base loop then
				// steps past with next(). If it throws, for example on nested child elements, the
				// trace is printed and later siblings in the same entry are still read on their
				// own start tags.
				String str = xmlPullParser.nextText();
				entityData.setId(str);
			} else if (localName.equalsIgnoreCase(kURLElementName)){
				String str = xmlPullParser.nextText();
				entityData.setUrl(str);
			} else if (localName.equalsIgnoreCase(kTitleElementName)){
				String str = xmlPullParser.nextText();
				entityData.setTitle(str);
			} else if (localName.equalsIgnoreCase(kAbstractElementName)){
				String str = xmlPullParser.nextText();
				entityData.setAbstract0(str);
			} else if (localName.equalsIgnoreCase(kVideourlElementName)){
				String str = xmlPullParser.nextText();
				entityData.setVideourl(str);
			} else if (localName.equalsIgnoreCase(kMvideourlElementName)){
				String str = xmlPullParser.nextText();
				entityData.setMvideourl(str);
			} else if (localName.equalsIgnoreCase(kBgpicElementName)){
				String str = xmlPullParser.nextText();
				entityData.setBgpic(str);
			} else if (localName.equalsIgnoreCase(kContentElementName)){
				String str = xmlPullParser.nextText();
				entityData.setContent(str);
			} else if (localName.equalsIgnoreCase(kDateElementName)){
				String str = xmlPullParser.nextText();
				entityData.setDate(str);
			} else if (localName.equalsIgnoreCase(kMediaElementName)){
				String str = xmlPullParser.nextText();
				entityData.setMedia(str);
			} else if (localName.equalsIgnoreCase(kMediaNameElementName)){
				String str = xmlPullParser.nextText();
				entityData.setMedianame(str);
			} else if (localName.equalsIgnoreCase(kAuthorElementName)){
				String str = xmlPullParser.nextText();
				entityData.setAuthor(str);
			} else if (localName.equalsIgnoreCase(kPriorityElementName)){
				String str = xmlPullParser.nextText();
				entityData.setPriority(str);
			} else if (localName.equalsIgnoreCase(kSubtypeElementName)){
				String str = xmlPullParser.nextText();
				entityData.setSubtype(str);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		} 
	}

}
