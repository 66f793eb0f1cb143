/*
 * Builds the GET query for a fund's intraday chart and returns the reply as UTF-8 text. The fund
 * code comes first, followed by the same device, screen and app fields that the other chart
 * packages send.
 */
package com.talrilia.newsHD.data.request;

import android.net.Uri;
import com.talrilia.newsHD.activity.basic.Utility;

/**
 * {@link} 此类用于获取基金详情首页分时走势（GET方法）
 */
public class FundTimeContentPackage extends DataPackage {
	private String fundcode;
	
	private final static String DEVICE_TAG = "device";

	private final static String DEVICEID_TAG = "deviceid";

	private final static String SCREENWIDTH_TAG = "screenWidth";

	private final static String SCREENHEIGHT_TAG = "screenHeight";

	private final static String APP_TAG = "app";

	private final static String APPNAME_TAG = "appName";

	private final static String VERSION_TAG = "version";

	private final static String BUILD_TAG = "build";
	
	/**
	 * Sent under the name code and placed first in the query.
	 */
	private final static String FUNDCODE_TAG = "code";
	
	public FundTimeContentPackage(int requestID, String fundcode,String startdate,String enddate){
		this.requestID = requestID;
		this.fundcode = fundcode;
	}
	
	@Override
	public Object getData() throws Exception {
		// The reply can be read only once; a second call returns null.
		return getDataToStr("UTF-8");
	}

	@Override
	public int headerSize() {
		return HEADER_EMPTY;
	}

	@Override
	public String getRequestData() {
		// Produces code=<fundcode>&device=...&...&build=.... The fund code is appended as given,
		// the device name passes through Uri.encode, and the appName value is a literal that is
		// already percent-encoded.
		StringBuffer param = new StringBuffer();
		param.append(FUNDCODE_TAG).append(NAME_VALUE_SEPARATOR)
				.append(fundcode).append(PARAMETER_SEPARATOR).append(
						this.DEVICE_TAG).append(NAME_VALUE_SEPARATOR).append(
						Uri.encode(Utility.DEVICE)).append(PARAMETER_SEPARATOR).append(
						this.DEVICEID_TAG).append(NAME_VALUE_SEPARATOR).append(
						Utility.DEVICEID).append(PARAMETER_SEPARATOR).append(
						this.SCREENWIDTH_TAG).append(NAME_VALUE_SEPARATOR)
				.append(Utility.screenWidth).append(PARAMETER_SEPARATOR)
				.append(this.SCREENHEIGHT_TAG).append(NAME_VALUE_SEPARATOR)
				.append(Utility.screenHeight).append(PARAMETER_SEPARATOR)
				.append(this.APP_TAG).append(NAME_VALUE_SEPARATOR).append(
						"NewHD-AndroidPad").append(PARAMETER_SEPARATOR).append(
						this.APPNAME_TAG).append(NAME_VALUE_SEPARATOR).append(
						"%BA%CD%D1%B6%B2%C6%BE%AD%D0%C2%CE%C5HD").append(PARAMETER_SEPARATOR).append(
						this.VERSION_TAG).append(NAME_VALUE_SEPARATOR).append(
						Utility.VERSIONNAME).append(PARAMETER_SEPARATOR)
				.append(this.BUILD_TAG).append(NAME_VALUE_SEPARATOR).append(
						Utility.BUILD_DATE);
		return param.toString();
	}

	@Override
	public String getRequestMethod() {
		return REQUEST_GET;
	}

}
