/*
 * Drives the stock screen's top menu: each button maps to a page index, and changeScreenAction
 * moves the scroll layout to that page behind a snapshot of the current screen while the new page
 * slides in. The data request, refresh and save hooks do nothing here.
 * initLayoutViewObjectProperty must run before any click, because it sets the activity, scroll
 * control and animation that the switch uses.
 */
package com.talrilia.newsHD.view.control;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.view.basic.SystemSubViewBasicControl;
import com.talrilia.newsHD.view.basic.ViewGroupScrollLayoutControl;

import java.util.HashMap;

public class StockMenuViewControl extends SystemSubViewBasicControl 
{

	/**
	 * 定义视图界面显示需要的对象
	 */
	StockViewGroupActivity activity;
	private ViewGroupScrollLayoutControl viewGroupControl;
	private Animation rightIn;
	private int leftId,rightId;
	/**
	 * Indexed by page number, so its order must match the numbers the click handlers pass: 0 info,
	 * 1 stock, 2 market, 3 video, 4 photo.
	 */
	private int layoutId[] = new int[] { R.id.infoLayout,R.id.stockLayout,R.id.marketLayout, R.id.videoLayout,R.id.photoLayout };

	/**
	 * 初始化每个去请求数据的 ActivityRequestContext
	 */
	@Override
	public ActivityRequestContext initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj) 
	{
		// No data request is made for this view.
		return null;
	}

	/**
	 * 请求数据后处理界面显示的定义
	 */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state, Object data) 
	{
		
	}

	/**
	 * 将请求到的数据转化成为需要的对象类型
	 * 
	 * @param requestID
	 * @param data
	 */
	@Override
	public void onSaveData(int requestID, Object data)
	{
		
	}

	/**
	 * 初始化界面中的对象属性
	 */
	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> paramHash)
	{
		activity = (StockViewGroupActivity) paramHash.get("activity");
		viewGroupControl = activity.getViewGroupScrollLayoutControl();
		// rightIn is played on the page being brought in.
		rightIn = AnimationUtils.loadAnimation(activity, R.anim.animation_rightout);
	}

	/**
	 * 以字符串形式返回需要设置onClick,onTouch的对象，用","分割
	 */
	@Override
	public String initLayoutViewObjectClickAndTouch() 
	{
		// Comma-separated view ids that receive click and touch handling.
		return "informationBtn,photoBtn,videoBtn,marketBtn,stockBtn,exchangeRateBtn";
	}

	//横竖屏切换
	@Override
	public void onScreenChange(Configuration newConfig) 
	{
		
	}
	

	/************************** 控件的点击事件处理方法定义区域方法 **************************/

	//资讯
	public void onClickInformationBtn(View view, HashMap<String, Object> paramHash){
		changeScreenAction(0);
	}
	//图片
	public void onClickPhotoBtn(View view, HashMap<String, Object> paramHash){
		changeScreenAction(4);
	}
	//视频
	public void onClickVideoBtn(View view, HashMap<String, Object> paramHash){
		changeScreenAction(3);
	}
	//行情
	public void onClickMarketBtn(View view, HashMap<String, Object> paramHash){
		changeScreenAction(2);
	}
	//自选股
	public void onClickStockBtn(View view, HashMap<String, Object> paramHash){
		changeScreenAction(1);
	}

	//切换页面
	private void changeScreenAction(int pageIndex){
		// Example: on page 2, tapping the stock button gives leftId 2 and rightId 1, so
		// stockLayout plays the animation. Any exception is swallowed, which can leave a switch
		// half done.
		try{
			int pageId = viewGroupControl.getCurScreen();
			// Tapping the current page does not switch; the info page alone is resumed in that
			// case.
			if(pageIndex==pageId){
				if(pageId==0){
					activity.getInfoView().onResume();
				}
				return ;
			}
			leftId=pageId;
			rightId=pageIndex;
			// The old background is cleared first so the snapshot captures the live screen rather
			// than an earlier snapshot; the new snapshot then stays visible behind the animating
			// page.
			activity.findViewById(R.id.newsPadlayout).setBackgroundDrawable(null);
			View view = activity.getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap bitmap = view.getDrawingCache();
			Drawable drawable = new BitmapDrawable(bitmap);
			activity.findViewById(R.id.newsPadlayout).setBackgroundDrawable(drawable);
			activity.findViewById(layoutId[rightId]).startAnimation(rightIn);
			activity.menuSelected(rightId);
			// The page being left is cleared before the scroll jumps to the new one.
			activity.getSubViewContorl(leftId).clear();
			viewGroupControl.setToScreen(rightId);
		}catch(Exception e){
		}
	}
	
}
