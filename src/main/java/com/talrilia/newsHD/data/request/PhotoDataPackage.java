/*
 * Sends a GET query describing the device and app: fixed id, device name and id, screen size, app
 * tag, app name, version and build. The reply comes back as UTF-8 text.
 */
package com.talrilia.newsHD.data.request;

import android.net.Uri;
import com.talrilia.newsHD.activity.basic.Utility;

public class PhotoDataPackage extends DataPackage {
	private static final String APP_TAG="app";
	private static final String APPNAME_TAG="appName";
	private static final String VERSION_TAG="version";
	private static final String BUILD_TAG="build";
	private static final String ID_TAG="id";
	private static final String DEVICE_TAG="device";
	private static final String DEVICEID_TAG="deviceid";
	private static final String WIDTH_TAG="screenWidth";	
	private static final String HEIGHT_TAG="screenHeight";
	/**
	 * Fixed id sent first in the query; it is the same for every instance.
	 */
	private static final String ID_VALUE = "100000001";
	
		
	public PhotoDataPackage(int requestID) {
		this.requestID = requestID;
		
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
		
		StringBuffer sb = new StringBuffer();
		// Only the device name goes through Uri.encode; deviceid and the other Utility values are
		// appended as they are. The appName value is already percent-encoded text and is appended
		// without further encoding. Passing it through Uri.encode would encode its '%' signs a
		// second time.
		sb.append(ID_TAG).append("=").append(ID_VALUE).append("&")				
				.append(DEVICE_TAG).append("=").append(Uri.encode(Utility.DEVICE)).append("&")
				.append(DEVICEID_TAG).append("=").append(Utility.DEVICEID).append("&")
				.append(WIDTH_TAG).append("=").append(Utility.screenWidth).append("&")				
				.append(HEIGHT_TAG).append("=").append(Utility.screenHeight).append("&")				
				.append(APP_TAG).append("=").append("NewHD-AndroidPad").append("&")
				.append(APPNAME_TAG).append("=").append("%BA%CD%D1%B6%B2%C6%BE%AD%D0%C2%CE%C5HD").append("&")
				.append(VERSION_TAG).append("=").append(Utility.VERSIONNAME).append("&")
				.append(BUILD_TAG).append("=").append(Utility.BUILD_DATE);	
		return sb.toString();

	}

	@Override
	public Object getData() throws Exception {
		
		return super.getDataToStr("utf-8");
	}
}
