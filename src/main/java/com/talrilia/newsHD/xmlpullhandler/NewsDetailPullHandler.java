/*
 * Parses a UTF-8 news document, whose items are news elements under a doc root, into the
 * entityData of SystemBasicXmlPullHandler. setid copies the id, pid, createtime and status
 * attributes of the item element. setData copies the text of each recognised child element into
 * the matching field, matching tag names case-insensitively.
 */
package com.talrilia.newsHD.xmlpullhandler;

import org.xmlpull.v1.XmlPullParser;

public class NewsDetailPullHandler extends SystemBasicXmlPullHandler {

	private String kURLElementName = "url";
	private String kTitleElementName = "title";
	private String kMediaElementName = "media";
	private String kContentElementName = "content";
	private String kREURLElementName = "reurl";
	private String kAbstractElementName = "abstract";
	private String kSubtitleElementName = "subtitle";
	private String kSubtypeElementName = "subtype";
	private String kPictureElementName = "picture";

	public NewsDetailPullHandler() {
		super("UTF-8", "doc", "news");
	}

	@Override
	public void setid(XmlPullParser parser) {
		// Attributes are read from the current event, so the parser must be on the item's start
		// tag; with a null namespace, a missing attribute yields null and leaves that field null.
		entityData.setId(parser.getAttributeValue(null, "id"));

		entityData.setPid(parser.getAttributeValue(null, "pid"));

		String createTime = parser.getAttributeValue(null, "createtime");
		// The raw creation time is logged, then stored unchanged.
		Utils.showLog("createtime:" + createTime);
		entityData.setCreatetime(createTime);

		entityData.setStatus(parser.getAttributeValue(null, "status"));
	}

	@Override
	public void setData(String name, XmlPullParser parser, String tagName) {

		try {
			// nextText returns the element's text and leaves the parser on its end tag; an element
			// that holds child tags makes it throw, and the exception is printed with that field
			// left unset.
			if (name.equalsIgnoreCase(this.kURLElementName)) {
				String temp = parser.nextText();
				entityData.setUrl(temp);
			} else if (name.equalsIgnoreCase(this.kTitleElementName)) {
				String temp = parser.nextText();
				entityData.setTitle(temp);
			} else if (name.equalsIgnoreCase(this.kMediaElementName)) {
				String temp = parser.nextText();
				entityData.setMedia(temp);
			} else if (name.equalsIgnoreCase(this.kContentElementName)) {
				String temp = parser.nextText();
				entityData.setContent(temp);
			} else if (name.equalsIgnoreCase(this.kREURLElementName)) {
				String temp = parser.nextText();
				entityData.setReurl(temp);
			} else if (name.equalsIgnoreCase(this.kAbstractElementName)) {
				String temp = parser.nextText();
				entityData.setAbstract0(temp);
			} else if (name.equalsIgnoreCase(this.kSubtitleElementName)) {
				String temp = parser.nextText();
				entityData.setSubtitle(temp);
			} else if (name.equalsIgnoreCase(this.kSubtypeElementName)) {
				String temp = parser.nextText();
				entityData.setSubtype(temp);
			} else if (name.equalsIgnoreCase(this.kPictureElementName)) {
				String temp = parser.nextText();
				entityData.setPicture(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
