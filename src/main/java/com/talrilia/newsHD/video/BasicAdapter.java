/*
 * Base list and grid adapter that inflates a row layout chosen by name, builds a name-to-View map
 * for it through BasicAdapterUtils, and leaves binding to subclasses. Subclasses give the layout
 * name, configure the freshly inflated views in setViewsProperty, and fill a row in
 * setListViewContent. getView calls these in that order for new rows and calls only
 * setListViewContent for recycled ones. viewHashMapObj and viewholder hold only the most recently
 * inflated row. refreshData and clearData swap the item list and notify the view.
 */
package com.talrilia.newsHD.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public abstract class BasicAdapter extends BaseAdapter {
	
	/**上下文*/
	public Context context;
	/**填充器*/
	protected LayoutInflater mInflater; 
	public  ViewHolder viewholder=null;
	/**需要填充的对象*/
	protected List<?> items = null;
	
	/** 显示组件对象缓存对象 */
	protected HashMap<String, View> viewHashMapObj = null;
	
	private GridView gridView; 
	
	//适应新的，包含图片类型的listview,
	public BasicImageLoader imageLoader;
	public ListView listView;
	
	public abstract void setViewsProperty(HashMap<String, View> viewHashMap);
	/**
	 * 返回当前需要使用的layout的名称
	 * @return
	 */
	public abstract String setLayoutName();
	/**
	 * 设置每个item的填充数据
	 * @param items
	 * @param index
	 */
	public abstract void setListViewContent(List<?> items,int index);
	
	public abstract boolean isNeedImageLoader();
	/**
	 * This constructor never creates imageLoader, whatever isNeedImageLoader returns.
	 */
	public BasicAdapter(Context context,List<?> items,GridView gridView) {
		this.context=context;
		// 创建一个mInflater对象
		mInflater=LayoutInflater.from(context);
		this.items=items;
		this.gridView = gridView;
	}
	public BasicAdapter(Context context,List<?> items,ListView listView) {
		this.context=context;
		// 创建一个mInflater对象
		mInflater=LayoutInflater.from(context);
		this.items=items;
		this.listView = listView;		
		// Called from the constructor before subclass field initializers run, so a subclass's
		// isNeedImageLoader must not depend on its own fields.
		if(isNeedImageLoader()){
			imageLoader = new BasicImageLoader();
		}
	}
	/*
	 * 初始化填充对象
	 */
	public void setitems(List<?> items) {
		this.items=items;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		
		// items must be non-null by the first layout pass.
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change when items are inserted or removed.
		return position;
	}
	
	public Context getContext() {
      
        return context;
        
    }
	
    public void setContext(Context context) {
        this.context = context;
    }
	
	@Override
	public  View getView(int position, View convertView, ViewGroup parent) {   
		// Errors from resource lookup or inflation are swallowed, and setListViewContent still
		// runs for the position.
		try{
			//布局唯一索引ID
			int layoutIndex=BasicAdapterUtils.getResourceId("layout", BasicAdapterUtils.getLayoutRoot(setLayoutName()));
			// Recycled rows skip inflation, the view map and setViewsProperty.
			if (convertView == null) {
				convertView = mInflater.inflate(layoutIndex, null);
				//获取所在布局的所有组件，返回值存在viewHashMap中
				viewHashMapObj = BasicAdapterUtils.getViewInLayout(context,convertView,setLayoutName());
				
				//当前holder为新的对象
				viewholder = new ViewHolder();
				//设置控件的属性
				setViewsProperty(viewHashMapObj);
				// The tag holds the ViewHolder so recycled rows can read it back; child views
				// carry their own name tags set by getViewInLayout.
				convertView.setTag(viewholder);
			}else {
				
				//holder存在
				viewholder = (ViewHolder) convertView.getTag();
			}
			
		}catch (Exception e) {
		}
		//设置ListView每个item的内容
		this.setListViewContent(items,position);
		return convertView;
	}

	class ViewHolder {
		
		 String id;
		 TextView title,title1,time;
         ImageView img,img1,divi;
         RelativeLayout layout0,layout1;
	}
	
    public void refreshData(List<?> itemstemp){
    	this.setitems(itemstemp);
    	this.notifyDataSetChanged();
    }
	
	public void clearData(List<?> itemstemp){
		// removeAll on itself empties the passed list in place; it then becomes items, so caller
		// and adapter share the same empty list.
		itemstemp.removeAll(itemstemp);
		this.setitems(itemstemp);
		this.notifyDataSetChanged();
	}
}
