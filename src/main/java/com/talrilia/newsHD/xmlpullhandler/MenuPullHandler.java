/*
 * Parses a UTF-8 menu document whose items are channel elements under a doc root. Each channel's
 * id text goes into the entity id and its desc text into the entity title, through the entityData
 * of SystemBasicXmlPullHandler.
 */
package com.talrilia.newsHD.xmlpullhandler;

import org.xmlpull.v1.XmlPullParser;

public class MenuPullHandler extends SystemBasicXmlPullHandler {
	private String kIdElementName = "id";
	private String kDescElementName = "desc"; 

	public MenuPullHandler() { 
		super("UTF-8","doc", "channel");
	}

	@Override
	public void setData(String name , XmlPullParser parser,String tagName) {
		try {
			// Tag names match case-insensitively; any other tag is ignored.
			if (name.equalsIgnoreCase(this.kIdElementName)) {
				String temp = parser.nextText();
				entityData.setId(temp);
			} else if (name.equalsIgnoreCase(this.kDescElementName)) {
				String temp = parser.nextText();
			 
				entityData.setTitle(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
