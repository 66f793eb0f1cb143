/*
 * Sizes and scroll view a row exposes so a container can move its scrollable columns in step with
 * other rows.
 */
package com.talrilia.newsHD.listView;

import android.view.View;

public interface ColumnPropertyInterface {
	 public int totalToScrollWidth();  
	  
	    public int availableToScroll();  
	  
	    public int getTotalColumnCount();  
	  
	    public int getColumnHeight();  
	  
	    public int getColumnWidth();  
	  
	    public int getFixColumnCount();  
	  
	    public View getScrollableView();  
}
