/*
 * Builds the GET query for market list data from device, screen and app fields, and picks how to
 * decode the reply by request id. The futures command gets a table split with '|' between rows,
 * the fund command gets UTF-8 text, and every other id gets GB2312 text.
 */
package com.talrilia.newsHD.data.request;

import android.net.Uri;
import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.Utility;

/**
 * {@link} 此类用于获取行情列表数据（GET方法）
 */
public class MarketListPackage extends DataPackage {

	private final static String DEVICE_TAG = "device";

	private final static String DEVICEID_TAG = "deviceid";

	private final static String SCREENWIDTH_TAG = "screenWidth";

	private final static String SCREENHEIGHT_TAG = "screenHeight";

	private final static String APP_TAG = "app";

	private final static String APPNAME_TAG = "appName";

	private final static String VERSION_TAG = "version";

	private final static String BUILD_TAG = "build";

	public MarketListPackage(int requestID) {
		this.requestID = requestID;
		// Rows in this reply are separated by '|' and cells still by ','; setting the separator
		// here makes requestSplit use it.
		COMPARTA = "|";
	}

	@Override
	public String getRequestData() {
		// Uses the same field order and encoding as the other chart packages.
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
		// COMMAND_MARKET_FUTURES returns String[][], COMMAND_MARKET_FUND returns a UTF-8 String,
		// and any other id returns a GB2312 String, so callers must cast according to the id they
		// used.
		if (requestID == R.string.COMMAND_MARKET_FUTURES) {
			return this.requestSplit();
		} else {
			String encode = "GB2312";
			if (requestID == R.string.COMMAND_MARKET_FUND) {
				encode = "UTF-8";
			}
			return getDataToStr(encode);
		}
	}

	@Override
	public String getRequestMethod() {
		return REQUEST_GET;
	}

	@Override
	public int headerSize() {
		return HEADER_EMPTY;
	}

}
