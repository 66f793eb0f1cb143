/*
 * Static UI helpers for the news screens: fetching an image over HTTP, resizing a view through its
 * parent's layout params, building and showing a grid popup, and filling the scroll title and id
 * strings for the video and photo views. openPopupwin builds the popup content, then
 * setPopupWindow replaces the shared popupWindow and shows it. The grid's click listener later
 * dismisses whichever window that field holds. MenuInit reads InformationView's menu lists, so
 * those must be filled before it runs.
 */
package com.talrilia.newsHD.xmlpullhandler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.SystemInfo;
import com.talrilia.newsHD.com.ResourceManagerUtils;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.view.control.InformationView;
import com.talrilia.newsHD.view.control.PhotoView;
import com.talrilia.newsHD.view.control.VideoView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class Utils {
	public static boolean showLog = false;
	public static  ArrayList<PopupMenu> menu_image_array;
	public static SystemInfo systemInfo;
	public static PopupWindow popupWindow;
	/**
	 * Decoded once when the class loads, which needs ResourceManagerUtils to return an app context
	 * by then.
	 */
	private static Bitmap startbitmap = ((BitmapDrawable)ResourceManagerUtils.getAppContext().getResources().getDrawable(R.drawable.videostart)).getBitmap();	
	/**
	 * Seventeen entries, all the same drawable; getMenuAdapter turns each one into a grid cell.
	 */
	public static int[] menu_image = new int[]{R.drawable.bigstart5,R.drawable.bigstart5,R.drawable.bigstart5,
											R.drawable.bigstart5,R.drawable.bigstart5,R.drawable.bigstart5,
											R.drawable.bigstart5,R.drawable.bigstart5,R.drawable.bigstart5,
											R.drawable.bigstart5,R.drawable.bigstart5,R.drawable.bigstart5,
											R.drawable.bigstart5,R.drawable.bigstart5,R.drawable.bigstart5,
											R.drawable.bigstart5,R.drawable.bigstart5};
	
	/**
	 * Replaces the shared systemInfo with a new one initialised from the given activity.
	 */
	public static void initSystemInfo(Activity activity)
	{
		systemInfo = new SystemInfo();
		systemInfo.initSystemInfo(activity);
	}
	
	public static void showLog(String tag, String msg)
	{
	}
	public static void showLog(String msg)
	{
	}
	
	/**
	 * go to the network and get the bitmap 
	 * @param url String
	 * @return Bitmap
	 */
	public static Bitmap getUrlBitmap(String url)
	{
		// Stays null when the URL is malformed or the connection fails. decodeStream also yields
		// null when the bytes are not a decodable image.
		Bitmap bitmap = null;
		URL imageUrl = null;
		try 
		{
			imageUrl = new URL(url);
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
			showLog("eer","err url:"+url);
		}
		if (imageUrl == null)
		{
			return bitmap;
		}
		try
		{
			HttpURLConnection conn = (HttpURLConnection)imageUrl
			.openConnection();
			// Only the connect phase is bounded, at 3000 ms.
			conn.setConnectTimeout(3000);
			//connect
			conn.connect();		
			//input stream
			InputStream is = conn.getInputStream();
			//get bitmap
			bitmap = BitmapFactory.decodeStream(is);
			is.close();	
			conn.disconnect();
		}	
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	  	return bitmap;
	}
	
	/**
	 * set the view height and width
	 * @param	View view
	 * @param   int height
	 * @param  	int width
	 * @return  boolean
	 */
	public static boolean setViewHW(View view,int height,int width)
	{
		// Layout params are cast to the parent's type, so they must come from that parent. A view
		// with no parent, or with any other parent type, returns false and changes nothing.
		boolean isChangeLayoutSucc = true;

		if(view.getParent() instanceof RelativeLayout)
		{
			RelativeLayout.LayoutParams rlp =  (RelativeLayout.LayoutParams)view.getLayoutParams();				
			// A height of -1 leaves the current height while width is always written; since
			// MATCH_PARENT is also -1, height cannot be set to it here.
			if(height!=-1)  rlp.height= height;	
			rlp.width = width;	
			view.setLayoutParams(rlp);			
			showLog("utils","view:"+view.getClass().getSimpleName()+"[RLParams Height:"+height+"Width:"+width+"]");
		}
		else if(view.getParent() instanceof LinearLayout)
		{
			LinearLayout.LayoutParams llp =  (LinearLayout.LayoutParams)view.getLayoutParams();				
			if(height!=-1)  llp.height= height;	
			llp.width = width;	

			view.setLayoutParams(llp);
			showLog("utils","view:"+view.getClass().getSimpleName()+"[LLParams Height:"+height+"Width:"+width+"]");
		}
		else if(view.getParent() instanceof FrameLayout)
		{
			FrameLayout.LayoutParams flp =  (FrameLayout.LayoutParams)view.getLayoutParams();				
			if(height!=-1)  flp.height= height;	
			flp.width = width;	
			view.setLayoutParams(flp);
			showLog("utils","view:"+view.getClass().getSimpleName()+"[LLParams Height:"+height+"Width:"+width+"]");
		}
		else
		{
			isChangeLayoutSucc = false;
		}
			
		return isChangeLayoutSucc;			
	}
	/**
	 * returns the picture unchanged
	 * @param Bitmap, int viewWidth
	 * @return Bitmap
	 */
	public static Bitmap addMarkToImageMap(Bitmap bitmap,int viewWidth,int viewHeight)
	{
		return bitmap;
	}
	
	
	/**
	 * open the dialog 
	 */
	public static void openPopupwin(Activity activity,int resId,View view,GridView menu_grid,int gri_menu)
	{
		// Rebuilds menu_image_array with 18 entries on every call, each pointing at the same
		// drawable.
		menu_image_array = new ArrayList<PopupMenu>();
		int i = 0;
		  while (i <18 ) {  
				 PopupMenu photo = new PopupMenu(); 
				 photo.setPicId(R.drawable.bigstart5); 
				 menu_image_array.add(photo);  
				i++;
			}
		// Inflated without a parent; the grid is looked up by gri_menu inside it, so that id must
		// exist in the layout for setAdapter to work.
		final ViewGroup popupwindow_view = (ViewGroup) ((LayoutInflater) activity.getSystemService( 	
        	Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null, true);
		final GridView menu_grid1 = (GridView)popupwindow_view.findViewById(gri_menu);
		menu_grid1.setAdapter(getMenuAdapter(activity,menu_image));
		menu_grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A click on any cell dismisses the shared popup.
				popupWindow.dismiss();
				popupWindow.update();				
			}
		});
		setPopupWindow(activity,view,popupwindow_view);
	}
	/**
	 * set popupwindow
	 * @param popupwindow_view
	 */
	public static void setPopupWindow(Activity activity,View view,View popupwindow_view)
	{
		// true makes the window focusable. Each call overwrites the static field, so only the
		// latest popup is reachable through it.
		popupWindow = new PopupWindow(popupwindow_view,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation); 		        		            		       
		// Anchored to the top right of the window holding view, 50 pixels down.
		popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, 50);  
		popupWindow.update();	
	}

	public static SimpleAdapter getMenuAdapter(Activity activity,int[] menu_image) 
	{  
		 // Each int becomes a one-key map under "itemImage", which SimpleAdapter binds to
		 // R.id.item_image in the item_menu layout.
		 ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();  
	        for(int i=0;i<menu_image.length;i++){  
	            HashMap<String, Object> map = new HashMap<String, Object>();  
	            map.put("itemImage", menu_image[i]);  
	            data.add(map);  
	        }  
	        SimpleAdapter simperAdapter = new SimpleAdapter(activity, data,R.layout.item_menu, 
	                                                new String[]{"itemImage"},new int[]{R.id.item_image});  
	        return simperAdapter;  
	}
	
	/**
	 * set the string that the list view need
	 */
	public static void MenuInit(boolean isVideo)
	{
		StringBuffer titleIdBuffer = new StringBuffer();
		StringBuffer titleIdBuffer1 = new StringBuffer();
		ArrayList<NewsEntityData> menuTemp = new ArrayList<NewsEntityData>();
		if(isVideo){
			menuTemp = InformationView.menuVideo;
		}else{
			menuTemp = InformationView.menuPhoto;
		}
		int menuSize = menuTemp.size();
		for(int i=0;i<menuSize;i++){
			titleIdBuffer.append(menuTemp.get(i).getTitle());
			titleIdBuffer1.append(menuTemp.get(i).getId());
			// Commas go only between items: titles "A","B" with ids "7","9" give "A,B" and "7,9".
			// An empty list gives two empty strings.
			if(i<menuSize-1){
				titleIdBuffer.append(",");
				titleIdBuffer1.append(",");
			}
		}
		if(isVideo)
		{
			VideoView.scrollTitleString = titleIdBuffer.toString();
			VideoView.scrollTitleString = VideoView.scrollTitleString.trim();
			VideoView.scrollidString = titleIdBuffer1.toString();
			VideoView.scrollidString = VideoView.scrollidString.trim();
			// If either trimmed string is shorter than five characters, both are replaced by
			// built-in defaults. A single entry with id "123" has length 3 and triggers this even
			// when its title is long.
			if(VideoView.scrollTitleString.length()<5 || VideoView.scrollidString.length()<5)
			{
				VideoView.scrollTitleString = "证券交易,财经热点, 投资理财,高端访谈,品质生活";
				VideoView.scrollidString = "123740700,129580746,123740949,124772640,123816032";
			}	
		}else{
			PhotoView.scrollTitleString = titleIdBuffer.toString();
			PhotoView.scrollTitleString = PhotoView.scrollTitleString.trim();
			PhotoView.scrollidString = titleIdBuffer1.toString();
			PhotoView.scrollidString = PhotoView.scrollidString.trim();
			// Same length rule as the video branch, using the photo defaults.
			if(PhotoView.scrollTitleString.length()<5 || PhotoView.scrollidString.length()<5)
			{
				PhotoView.scrollTitleString = "新闻图片,股票图片,汽车图片,房产图片";
				PhotoView.scrollidString = "126595066,132138528,126595734,126649497";
			}	
		}
	}
}
