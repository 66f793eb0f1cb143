/*
 * Feeds ColumnDragableListView with one ColumnDragableItem row per entry in a list of stock
 * records that callers pre-fill with nulls, overwrite in ranges and blank out again. getView
 * reuses or builds a row, stripes its background by position, and setData pushes column width,
 * extra first-column width and left padding into the row before writing one formatted cell per
 * column. Layout sizes arrive through setColWidth, setOverWidth and setLeftPadding and apply to
 * rows bound after they are set. The list given to the constructor is kept by reference, so
 * outside changes to it show through.
 */
package com.talrilia.newsHD.listView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.data.resolver.impl.StockDataContext;
import com.talrilia.newsHD.image.basic.ImageUtil;

import java.util.List;

public class ColumnDragableAdapter extends BaseAdapter {
	
	/**
	 * Entries are StockDataContext records or null placeholders; setData casts each non-null one.
	 */
	private List<Object> mData;
	
	private int totalColumnCount;
	protected Context mContext;
	private final Object mLock = new Object();
	
	/**
	 * Entry ii is the attribute ID shown in column ii; the entry at index totalColumnCount is
	 * appended as a second line under column 0.
	 */
	private static int showID[]={4,5,7,6,8,9,16,17,18,19,23,3};
	
	/**
	 * Number of leading columns each row keeps in its non-scrolling part; handed to every new row.
	 */
	private int fixColumnCount;
	private int colWidth;
	
	/**
	 * Extra width given to column 0 only, on top of colWidth.
	 */
	private int overWidth;
	private int leftPadding;
	
	public ColumnDragableAdapter(Context mContext,List<Object> mData, int totalColumnCount,int fixColumnCount) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.totalColumnCount=totalColumnCount;
		this.fixColumnCount=fixColumnCount;
	}
	
	/**
	 * Appends totalNums null placeholders so rows exist before data arrives; setData renders a
	 * null entry as the placeholder text in column 0 and empty cells elsewhere. Zero adds nothing
	 * but still notifies.
	 */
	public void initAdapter(int totalNums){
		for(int ii=0;ii<totalNums;ii++){
			StockDataContext sdc=null;
			mData.add(sdc);
		}
		super.notifyDataSetChanged();
	}

	
	public void addAll(List<Object> mData){
		if(mData !=null && !mData.isEmpty()){
			synchronized (mLock) {  
				this.mData.addAll(mData);
                super.notifyDataSetChanged();  
            }  
		}
	}
	
	/**
	 * Overwrites entries from index onward in order and drops records that would fall past the
	 * end, so the list never grows here. Example: size 10, index 8, three records: slots 8 and 9
	 * are set and the third is dropped. An index outside 0..size-1 changes nothing and skips the
	 * notify.
	 */
	public void update(List<Object> mData, int index){
		if(mData !=null && !mData.isEmpty()){
			if(index>=0 && this.mData.size()>index){
				for(int ii=0;ii<mData.size();ii++){
					if(index+ii<this.mData.size()){
						this.mData.set(index+ii, mData.get(ii));
					}
					
				}
		        super.notifyDataSetChanged();  
			}
	        System.gc();
		}
	}
	
	/**
	 * Nulls every entry before index1 and, unless index2 is -1, every entry from index2 to the
	 * end, keeping only index1..index2-1. Example: size 20, set(5, 10) keeps 5..9. No notify is
	 * sent, so rows on screen keep their contents until the next one.
	 */
	public void set(int index1,int index2){
		for(int ii=0;ii<index1;ii++){
			mData.set(ii, null);
		}
		if(index2 !=-1){
			for(int ii=index2;ii<mData.size();ii++){
				mData.set(ii, null);
			}
		}
        System.gc();
	}
	  
    public void remove(int position) {  
        if (mData !=null && !mData.isEmpty()) {  
            synchronized (mLock) {  
                mData.remove(position);  
                super.notifyDataSetChanged();  
            }  
        }  
    } 
    
    public void clear() {  
        synchronized (mLock) {  
            mData.clear();  
            super.notifyDataSetChanged();  
        }  
    } 
    
    @Override  
    public int getCount() {  
        return mData.size();  
    }  

    @Override  
    public Object getItem(int position) {  
        return mData.get(position);  
    }  

    @Override  
    public long getItemId(int position) {  
        return position;  
    }  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A new row starts with no cells; ColumnDragableItem.setValue creates them on the first
		// bind and reuses them later.
		if (convertView == null) {
			 ColumnDragableItem columnDragable = new ColumnDragableItem(mContext);
			 columnDragable.setFixColumnCount(fixColumnCount);
			 columnDragable.setTotalColumnCount(totalColumnCount);
			view =columnDragable;
		} else {
			view = convertView;
		}
		// Set on every bind because a recycled row still carries the stripe colour of its previous
		// position.
		if(position%2==0){
			 view.setBackgroundColor(mContext.getResources().getColor(R.color.color_stock_line1));
		}
		else{
			 view.setBackgroundColor(mContext.getResources().getColor(R.color.color_stock_line));
		}
		setData(view, position, mData.get(position));
		
		return view;
	}

	  private void setData(View view, int position, Object obj) {
		  if (view instanceof ColumnDragableItem) {  
	            // 设置每一列的宽高及第一列是否补空白  
			  	ColumnDragableItem columnDragable = (ColumnDragableItem) view;  
			  	columnDragable.setColumnWidth(colWidth);
			  	columnDragable.setOverWidth(overWidth);
			  	columnDragable.setLeftPadding(leftPadding);
			  	StockDataContext sdc=null;
			  	if(obj!=null){
			  		 sdc=(StockDataContext)obj;
			  	}
			  	
			  // Column ii reads attribute showID[ii]; a null record leaves every value empty.
			  for(int ii=0;ii<totalColumnCount;ii++){
					  String tempValue="";
					  if(sdc!=null){
						  tempValue=sdc.getAttributeByID(showID[ii]);
					  }
					  
				  // Column 0 keeps the placeholder text while its value is empty; otherwise it
				  // shows the value plus a second line, and its colour is picked from the first
				  // value alone.
				  if(ii==0){
					  String colStr = "更新中...";
					  if (tempValue==null || "".equals(tempValue)) {
							
					  }
					  else{
						  colStr = tempValue+"\n"+sdc.getAttributeByID(showID[totalColumnCount]);
					  }
					  columnDragable.setValue(ii, colStr, Utility.stockNameSize, ImageUtil.utilFuncGetPriceColor(tempValue));
				  }
				  else{
					  // Columns 2, 8 and 9 get a percent sign only when they have a value, so
					  // empty cells stay empty.
					  if(!(tempValue==null ||"".equals(tempValue))&& (ii==2 || ii==8 || ii==9)){
						tempValue +="%";
					  }
					  // Other cells pass through ImageUtil's price formatter and colour picker at
					  // the stock font size.
					  columnDragable.setValue(ii, ImageUtil.utilFuncGetPriceValue(tempValue), Utility.stockFontSize, ImageUtil.utilFuncGetPriceColor(tempValue));
				  }
			  }
	        }
	  }
	  
			public void setColWidth(int width) {
				colWidth=width;
			}

			public void setOverWidth(int width) {
				overWidth=width;
			}

			public void setLeftPadding(int width) {
				leftPadding=width;
			}
}
