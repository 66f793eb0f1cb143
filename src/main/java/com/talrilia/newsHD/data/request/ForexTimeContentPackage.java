/*
 * Builds the GET query for a forex intraday chart and returns the reply as UTF-8 text. The query
 * carries only device, screen and app identification from Utility, and the forex code is kept
 * apart for callers to read through getCode.
 */
package com.talrilia.newsHD.data.request;

import android.net.Uri;
import com.talrilia.newsHD.activity.basic.Utility;

/**
 * {@link} 此类用于获取外汇首页分时走势（GET方法）
 */
public class ForexTimeContentPackage extends DataPackage {
	/**
	 * getRequestData never reads this field; getCode is the only place it is read.
	 */
	private String forexCode;

	private final static String DEVICE_TAG = "device";

	private final static String DEVICEID_TAG = "deviceid";

	private final static String SCREENWIDTH_TAG = "screenWidth";

	private final static String SCREENHEIGHT_TAG = "screenHeight";

	private final static String APP_TAG = "app";

	private final static String APPNAME_TAG = "appName";

	private final static String VERSION_TAG = "version";

	private final static String BUILD_TAG = "build";

	public ForexTimeContentPackage(int requestID, String code) {
		this.requestID = requestID;
		this.forexCode = code;
	}

	@Override
	public int headerSize() {
		return HEADER_EMPTY;
	}

	@Override
	public String getRequestMethod() {
		return REQUEST_GET;
	}

	@Override
	public String getRequestData() {
		// Fields go in the order device, deviceid, screenWidth, screenHeight, app, appName,
		// version, build. Only the device name passes through Uri.encode; the appName value is a
		// fixed literal that is already percent-encoded, and the other values are appended
		// unchanged.
		StringBuffer sbf = new StringBuffer();
		sbf.append(this.DEVICE_TAG).append(NAME_VALUE_SEPARATOR).append(
				Uri.encode(Utility.DEVICE)).append(PARAMETER_SEPARATOR).append(
				this.DEVICEID_TAG).append(NAME_VALUE_SEPARATOR).append(
				Utility.DEVICEID).append(PARAMETER_SEPARATOR).append(
				this.SCREENWIDTH_TAG).append(NAME_VALUE_SEPARATOR).append(
				Utility.screenWidth).append(PARAMETER_SEPARATOR).append(
				this.SCREENHEIGHT_TAG).append(NAME_VALUE_SEPARATOR).append(
				Utility.screenHeight).append(PARAMETER_SEPARATOR).append(
				this.APP_TAG).append(NAME_VALUE_SEPARATOR).append("NewHD-AndroidPad")
				.append(PARAMETER_SEPARATOR).append(this.APPNAME_TAG).append(
						NAME_VALUE_SEPARATOR).append("%BA%CD%D1%B6%B2%C6%BE%AD%D0%C2%CE%C5HD").append(
						PARAMETER_SEPARATOR).append(this.VERSION_TAG).append(
						NAME_VALUE_SEPARATOR).append(Utility.VERSIONNAME)
				.append(PARAMETER_SEPARATOR).append(this.BUILD_TAG).append(
						NAME_VALUE_SEPARATOR).append(Utility.BUILD_DATE);

		return sbf.toString();
	}

	@Override
	public Object getData() throws Exception {
		// getDataToStr clears the stored chunks, so only the first call returns the text.
		return getDataToStr("UTF-8");
	}

	public String getCode() {
		return forexCode;
	}

}
