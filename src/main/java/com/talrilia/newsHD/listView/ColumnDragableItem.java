/*
 * Lays out one table row, or the header row, as two horizontal LinearLayouts side by side: the
 * first holds the fixed columns, the second the columns that ColumnDragableListView scrolls
 * sideways in step across rows. Cells are ImageTextViews that setValue creates on the first call
 * for an index and restyles in place on later calls. Column counts, width, padding and the title
 * and listener flags therefore need setting before the first setValue for them to shape new cells.
 * totalToScrollWidth gives the limit the list view clamps drags against.
 */
package com.talrilia.newsHD.listView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.ImageTextView;

public class ColumnDragableItem extends LinearLayout implements ColumnPropertyInterface {  
	
    protected int totalColumnCount=0;  
      
    protected int fixColumnCount=0;  
  
    protected LinearLayout fixLayout;  
  
    protected LinearLayout scrollLayout;  
  
    private Context mContext;  
    
    /**
     * True for the header row: cells use the title height, are centred, and most get the click
     * listener; see setValue.
     */
    private boolean addListenerBoo;
    
    /**
     * Passed on to every cell except the last through setTitleBoo, and skips column 0's left
     * padding on reused cells.
     */
    private boolean titleBoo;
    
    private OnClickListener itemTitleListener;  
  
    protected int columnWidth;  
    
    protected int overWidth;
    
    protected int leftPadding;
    
    
  
    public ColumnDragableItem(Context context) {  
        super(context);  
        mContext = context;  
        init();  
    }  
  
    /**
     * The fixed part is added first so it stays at the left; only the second layout's scroll
     * offset changes during a drag.
     */
    private void init() {  
    	
        this.setOrientation(HORIZONTAL);
  
        fixLayout = new LinearLayout(mContext);  
        fixLayout.setOrientation(HORIZONTAL);  
        scrollLayout = new LinearLayout(mContext);  
        scrollLayout.setOrientation(HORIZONTAL);  
  
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
        fixLayout.setLayoutParams(p);  
        scrollLayout.setLayoutParams(p);  
  
        this.addView(fixLayout);  
        this.addView(scrollLayout);  
    }  
      
    public void setTotalColumnCount(int columnCount) {  
    	this.totalColumnCount = columnCount;  
    }  
  
    public void setFixColumnCount(int fixColumnCount) {  
        this.fixColumnCount = fixColumnCount;  
    } 
    
    /**
     * Index i is child i of the fixed layout while i < fixColumnCount, else child i -
     * fixColumnCount of the scroll layout. Example: two fixed columns, index 5 is child 3 of the
     * scroll layout. New cells are appended in call order, so the first bind must visit indices 0,
     * 1, 2... in sequence for each cell to sit where later lookups expect it.
     */
    public void setValue(int index, String value, int textSize, int color) {  
        ImageTextView column = null;  
        if (index + 1 <= fixColumnCount) {  
            column = (ImageTextView) fixLayout.getChildAt(index);  
        } else {  
            column = (ImageTextView) scrollLayout.getChildAt(index - fixColumnCount);  
        }  
        
        // Data rows use the item height, header rows the title height.
        int tempHeight=Utility.stockItemHeight;
        if(addListenerBoo){
        	tempHeight=Utility.stockTitleHeight;
        }
        // Example: columnWidth 100, overWidth 40 gives 140 for column 0 and 100 for every other
        // column.
        int tempWidth = columnWidth;  
        if (index == 0) {  
            tempWidth = tempWidth + overWidth;  
        }  
        
          
        // A reused cell only gets text, colour, size, layout and the flags below refreshed;
        // gravity, id, tag and listener keep their values from creation.
        if (column != null) {  
        	if(titleBoo){
        		if(index !=totalColumnCount-1){
        			column.setTitleBoo(titleBoo);
                }
            }
        	else if(index==0){
				column.setPadding(leftPadding, 0, 0,0);
			}
        	
            column.setText(value);  

            column.setTextColor(color);
            android.widget.LinearLayout.LayoutParams localLayoutParams = new android.widget.LinearLayout.LayoutParams(tempWidth, tempHeight);
            column.setLayoutParams(localLayoutParams);
            column.setTextSize(textSize);
        }
        else{
        	 column = new ImageTextView(getContext());
        	 if(titleBoo){
         		if(index !=totalColumnCount-1){
                    column.setTitleBoo(titleBoo);
                 }
         	}
        	// 17 is Gravity.CENTER and 19 is Gravity.CENTER_VERTICAL|Gravity.LEFT, so column 0 of
        	// a data row is left-aligned and the rest are centred.
        	int tempGravity=17;
        	if(index==0){
				tempGravity=19;
			}
        			
        	if(addListenerBoo){
        		
        		// Header cells other than indices 0 and 10 become clickable, giving the shared
        		// listener the column index as view id and the title text as tag; index 2 is also
        		// marked with setShowBoo(true, 1).
        		if(index !=0 && index !=10){
        			if(index==2){
        				column.setShowBoo(true, 1);
        			}
        			column.setId(index);  
            		column.setTag(value);
            		column.setOnClickListener(itemTitleListener);
        		}
        		// title cells are always centered
        		tempGravity=17;
        	}
        	else if(index==0){
        		column.setPadding(leftPadding, 0, 0,0);
        		
        	}
        	
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(tempWidth, tempHeight);  
            column.setLayoutParams(localLayoutParams);
            column.setText(value);  
            column.setTextColor(color);  
            column.setTextSize(textSize);  
            column.setGravity(tempGravity); 
            if (index + 1 <= fixColumnCount) {  
                fixLayout.addView(column);  
            } else {  
                scrollLayout.addView(column);  
            }  
        }  
    }  
  
    /**
     * Fills cells 0..length-1 in order with one size and colour, which also satisfies the in-order
     * creation rule above; a null or empty array changes nothing.
     */
    public void setValue(String[] value, int textSize, int color) {  
        if (value == null || value.length == 0)  
            return;  
        for (int i = 0; i < value.length; i++) {  
            setValue(i, value[i], textSize, color);  
        }  
    }  
  
    /**
     * Distance still left to scroll right: the full range minus the current offset, or 0 when
     * there is no range.
     */
    public int availableToScroll() {  
        int available = 0;
        int totalToScrollWidth = totalToScrollWidth();  
        if (scrollLayout != null && totalToScrollWidth > 0) {  
            available = totalToScrollWidth - scrollLayout.getScrollX();  
        }  
        return available;  
    }  
  
    /**
     * Width of the scrollable columns minus the width the scroll layout shows, floored at 0.
     * Example: 12 columns, 2 fixed, width 100 gives 1000; with 600 visible the range is 400.
     * Before layout getWidth is 0, so the full 1000 is returned.
     */
    public int totalToScrollWidth() {  
        int totalToScrollWidth = 0;  
        int scrollLayoutWidth = 0;  
        if (scrollLayout != null) {  
            totalToScrollWidth = (totalColumnCount - fixColumnCount) * columnWidth;  
            scrollLayoutWidth = scrollLayout.getWidth();  
        }
        
        totalToScrollWidth= totalToScrollWidth - scrollLayoutWidth;
        if(totalToScrollWidth<=0){
        	totalToScrollWidth=0;
        }
        return totalToScrollWidth;  
    }  
  
    public int getColumnWidth() {  
        return columnWidth;  
    }  
    
    public void setOverWidth(int overWidth) {  
    	this.overWidth = overWidth;  
    }  
  
    public void setColumnWidth(int columnWidth) {  
        this.columnWidth = columnWidth;  
    }  
  
    public int getColumnHeight() { 
        return Utility.stockItemHeight;
    }  
  
    public int getTotalColumnCount() {  
        return totalColumnCount;  
    }  
  
    public int getFixColumnCount() {  
        return fixColumnCount;  
    }  
  
    public View getScrollableView() {  
        return scrollLayout;  
    }  
    
    public void setItemTitleListener(OnClickListener onClickListener) {  
        this.itemTitleListener = onClickListener;  
    }
    
    public void setAddListenerBoo(boolean addListenerBoo) {  
        this.addListenerBoo = addListenerBoo;  
    }  
    
    public void setTitleBoo(boolean titleBoo) {  
        this.titleBoo = titleBoo;  
    }  
    
    public void setLeftPadding(int leftPadding) {  
        this.leftPadding = leftPadding;  
    }  
}
