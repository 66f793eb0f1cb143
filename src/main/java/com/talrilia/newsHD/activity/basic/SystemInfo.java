/*
 * Reads display size, status bar height, orientation and device identifiers from an activity, and
 * builds from them a query-string suffix of device and app parameters. initSystemInfo must run
 * first, because it fills every field read by the getters, the image-size helpers and getAddUrl.
 * Those values change only when it is called again or a setter is used.
 */
package com.talrilia.newsHD.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.talrilia.newsHD.xmlpullhandler.Utils;

/**
 * @Description 获取系统信息
 */
public class SystemInfo {

	private Activity activity;
	
	//设备的分辨率
	private int systemWidth;
	 private int systemHeight;
	//状态高度
	private int statusBarHeight;
	/**
	 * Set only at initialization or through setCurrentOrientation, so it does not follow later
	 * rotations on its own.
	 */
	private int currentOrientation;//横向，0   竖向，1
	//机器的分辨率
	private StringBuffer resolution;
	//手机ID,电话管理器
	private String deviceID;
	private TelephonyManager phoneMgr;
	private String device;
	
	//Url补充成分
	private String[] size;	
	/**
	 * Built once by initAddUrl; getAddUrl returns its text.
	 */
	private StringBuffer addUrl;
	private String andTag="&";
	private String deviceTag="device";
	private String deviceIdTag="deviceId";
	private String equalTag="=";
	private String screenWidthTag="screenWidth";
	private String screenHeightTag="screenHeight";
	private String appTag="app";
	private String app="NewHD-AndroidPad";
	private String appNameTag="appName";
	private String appName="%BA%CD%D1%B6%B2%C6%BE%AD%D0%C2%CE%C5HD";
	private String versionTag="version";
	private String version="1.0.0";
	private String buildTag="build";
	private String build="2011021516";
	public void initSystemInfo(Activity activity){
		Utils.showLog("initSystemInfo...................");
		this.setActivity(activity);
		//设置屏幕参数
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width always gets the longer side and height the shorter: an 800 by 1280 portrait
		// display stores width 1280, height 800 and orientation 1, and a square display counts as
		// portrait.
		if(dm.widthPixels>dm.heightPixels){
			setSystemWidth(dm.widthPixels);
			setSystemHeight(dm.heightPixels);
			setCurrentOrientation(0);
		}else{
			setSystemWidth(dm.heightPixels);
			setSystemHeight(dm.widthPixels);
			setCurrentOrientation(1);			
		}
		// The status bar height is taken as the intrinsic height of the platform status bar item
		// drawable.
		Drawable DeviceMenuIcon = activity.getResources().getDrawable(android.R.drawable.status_bar_item_background);
		setStatusBarHeight(DeviceMenuIcon.getIntrinsicHeight());	
		// For the example above this reads 1280*800, longer side first.
		resolution = new StringBuffer(); 
		resolution.append(getSystemWidth()).append("*").append(getSystemHeight());
		
		//设置获取手机信息
		phoneMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		this.setDeviceID(phoneMgr.getDeviceId());
		this.setDevice(Build.MODEL);
		Utils.showLog(new StringBuilder("initSystemInfo success:SystemWidth[").append(this.getSystemWidth()).append("]").
					  append("SystemHeight[").append(this.getSystemHeight()).append("]").
					  append("StatusBarHeight[").append(this.getStatusBarHeight()).append("]").
					  append("Resolution[").append(resolution).append("]").
					  append("DeviceID[").append(this.getDeviceID()).append("]").
					  append("Orientation[").append(this.getCurrentOrientation()==0?"横向]":"纵向]").toString());
		// Must come after the sizes, device id and model are set, because the suffix reads all of
		// them.
		initAddUrl(); 
		Utils.showLog("addurl:"+addUrl.toString());
	}

	
	private void initAddUrl(){
		addUrl=new StringBuffer();
		// Starts with "&" so it can follow an existing query string. The device value is
		// percent-encoded; other values are appended as-is.
		// For example: "&device=X&deviceId=Y&screenWidth=1280&screenHeight=800...".
		addUrl.append(andTag).append(deviceTag).append(equalTag).append(Uri.encode(device)).
			   append(andTag).append(deviceIdTag).append(equalTag).append(deviceID).
			   append(andTag).append(screenWidthTag).append(equalTag).append(systemWidth).
			   append(andTag).append(screenHeightTag).append(equalTag).append(systemHeight).
			   append(andTag).append(appTag).append(equalTag).append(app).
			   append(andTag).append(appNameTag).append(equalTag).append(appName).
			   append(andTag).append(versionTag).append(equalTag).append(version).
			   append(andTag).append(buildTag).append(equalTag).append(build);
	}


	/**
	 * 视频新闻图片宽度
	 */
	public int getVideoNewsImageWidth(){
		// Integer math multiplies first: a width of 1280 gives 1280*3/10 = 384.
		return this.getSystemWidth()*3/10;
	}
	
	/**
	 * 视频新闻图片高度
	 */
	public int getVideoNewsImageHeight(){
		// With a height of 800, 800*2/6 = 1600/6 = 266, the remainder dropped.
		return this.getSystemHeight()*2/6;
	}
	
	/**
	 * 
	 * @Description 获取当前显示页面的Width<br>
	 * @return
	 */
	public int getCurrentScreenWidth(){
		
		// Landscape returns the longer stored side and portrait the shorter, so 1280 or 800 for
		// the example display; the height variant below subtracts the status bar from the other
		// side.
		return this.currentOrientation==0?this.getSystemWidth():this.getSystemHeight();
	}
	
	/**
	 * 
	 * @Description 获取当前显示页面的Height<br>
	 * @return
	 */
	public int getCurrentScreenHeight(){
		//设备高度-statusBar高度
		return this.currentOrientation==0?this.getSystemHeight()-this.getStatusBarHeight():this.getSystemWidth()-this.getStatusBarHeight();
	}
	
	public int getSystemWidth() {
		return systemWidth;
	}
	
	public void setSystemWidth(int systemWidth) {
		this.systemWidth = systemWidth;
	}
	
	public int getSystemHeight() {
		return systemHeight;
	}
	
	public void setSystemHeight(int systemHeight) {
		this.systemHeight = systemHeight;
	}
	

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getDevice() {
		return device;
	}


	public void setDevice(String device) {
		this.device = device;
	}


	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getResolution() {
		// Trimmed text of the buffer built in initSystemInfo.
		return resolution.toString().trim();
	}



	public int getStatusBarHeight() {
		return statusBarHeight;
	}


	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}


	public int getCurrentOrientation() {
		return currentOrientation;
	}


	public void setCurrentOrientation(int currentOrientation) {
		this.currentOrientation = currentOrientation;
	}


	public String getAddUrl() {
		return addUrl.toString();
	}
	
	
	
}
