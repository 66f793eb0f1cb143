/*
 * Holds one drawable resource id for a popup menu cell.
 */
package com.talrilia.newsHD.xmlpullhandler;

public class PopupMenu {
	
	private int picId;
	 

	public int getPicId() {
		return picId;
	}
	
	public void setPicId(int picId) {
		this.picId = picId;
	}
	 

}
