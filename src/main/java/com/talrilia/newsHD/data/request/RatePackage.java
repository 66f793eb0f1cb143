/*
 * Sends the same device and app description as the photo request, without the id, by GET. The
 * UTF-8 reply is turned into a table of strings, split first by line and then by '|'.
 */
package com.talrilia.newsHD.data.request;

import android.content.Context;
import android.net.Uri;

import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.CommonUtils;

public class RatePackage extends DataPackage{
	/**
	 * Kept only to hand back through getContext; the query does not read it.
	 */
	private Context context;		
	private static final String APP_TAG ="app";
	private static final String APPNAME_TAG ="appName";
	private static final String VERSION_TAG ="version";
	private static final String BUILD_TAG ="build";
	private static final String DEVICE_TAG ="device";
	private static final String DEVICEID_TAG ="deviceid";
	private static final String SCREENWIDTH_TAG ="screenWidth";
	private static final String SCREENHEIGHT_TAG ="screenHeight";
	
	
	public RatePackage(int requestId , Context context) {
		requestID = requestId;
		this.context = context;
	}
	public Context getContext() {
		return context;
	}
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		
		StringBuffer param = new StringBuffer();
		param.append(DEVICE_TAG).append("=").append(Uri.encode(Utility.DEVICE)).append("&")
		         .append(DEVICEID_TAG).append("=").append(Utility.DEVICEID).append("&")
				 .append(SCREENWIDTH_TAG).append("=").append(Utility.screenWidth).append("&")
				 .append(SCREENHEIGHT_TAG).append("=").append(Utility.screenHeight).append("&")
				 .append(APP_TAG).append("=").append("NewHD-AndroidPad").append("&")
				 .append(APPNAME_TAG).append("=").append("%BA%CD%D1%B6%B2%C6%BE%AD%D0%C2%CE%C5HD").append("&")
				 .append(VERSION_TAG).append("=").append(Utility.VERSIONNAME).append("&")
				 .append(BUILD_TAG).append("=").append(Utility.BUILD_DATE);
		
					
		return param.toString();

	}

	@Override
	public Object getData() throws Exception {
		String[][] result = null;
		String responseData = null;
		// With no raw reply yet, returns null without decoding.
		if(tempData == null){
			return result;
		}
		responseData = super.getDataToStr("utf-8");
		// Cleared right after decoding, so a second call to getData returns null; callers must
		// keep the first result.
		tempData = null;
		// An empty or null reply also yields null. Otherwise each element of the newline split
		// becomes one row of the result, holding the pieces of that element split on '|'.
		if (responseData != null &&!"".equals(responseData)) {
			result = null;
			String[] tempSplit = CommonUtils.split(responseData, "\n");
			if (tempSplit != null) {
				result = new String[tempSplit.length][];
				for (int ii = 0; ii < result.length; ii++) {
					result[ii] = CommonUtils.split(tempSplit[ii], "|");
				}
			}
		}
		return result;

	}

}
