/*
 * Configures SystemBasicXmlPullHandler with the encoding, root element and item element given by
 * the caller. Its setData override takes no action for any element.
 */
package com.talrilia.newsHD.xmlpullhandler;

import org.xmlpull.v1.XmlPullParser;

public class FutureMainListPullHandler extends SystemBasicXmlPullHandler {
	// xml style
	private static final String rootElementName = "NewDataSet";
	private static final String itemElementName = "table";
	private static final String codeElementName = "Code";
	private static final String aliasElementName = "Name";
	private static final String marketElementName = "market";

	public FutureMainListPullHandler(String encod, String rootStr,
			String itemStr) {
		super(encod, rootStr, itemStr);
	}

	@Override
	public void setData(String name, XmlPullParser parser, String tagName) {
	}

}
