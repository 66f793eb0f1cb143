/*
 * Builds the GET query string for an XML content request and picks the charset used to decode its
 * reply, both chosen by the inherited requestID. The photo-layout command sends only the tab id.
 * Every other command sends device, screen and app fields, and three of them also get a fixed id
 * prefix.
 */
package com.talrilia.newsHD.data.request;

import android.net.Uri;
import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.Utility;

/**
 * xml资讯请求包
 * 
 */
public class XmlContentPackage extends DataPackage {

	private static final String DEVICE_TAG = "device";

	private static final String DEVICEID_TAG = "deviceid";

	private static final String SCREENWIDTH_TAG = "screenWidth";

	private static final String SCREENHEIGHT_TAG = "screenHeight";

	private static final String APP_TAG = "app";

	private static final String APPNAME_TAG = "appName";

	private static final String VERSION_TAG = "version";

	private static final String BUILD_TAG = "build";

	private static final String ID = "id";
	
	/**
	 * Set only by the two-argument constructor; with the one-argument constructor it stays null,
	 * and the photo-layout query then reads "id=null".
	 */
	private String tabId;

	public XmlContentPackage(int requestID) {
		this.requestID = requestID;
	}

	public XmlContentPackage(int requestID, String tabId) {
		this(requestID);
		this.tabId = tabId;
	}

	public String getRequestData() {
		StringBuffer sbf = new StringBuffer();
		// Photo-layout requests carry nothing but the tab id, e.g. tabId "7" gives "id=7".
		if (requestID == R.string.COMMAND_LAYOUT_PHOTO) {
			sbf.append(ID).append("=").append(tabId);
		} else {
			if (requestID == R.string.COMMAND_FUTURES_CODES
					|| requestID == R.string.COMMAND_HOUSE_SALE
					|| requestID == R.string.COMMAND_DEPOSIT_RATE) {
				sbf.append(ID).append("=").append("100000001").append("&");
			}
			// Only the device value is URI-encoded; the other values are appended as they are, so
			// they must already be query-safe.
			sbf.append(DEVICE_TAG).append("=").append(Uri.encode(Utility.DEVICE)).append(
					"&").append(DEVICEID_TAG).append("=").append(
					Utility.DEVICEID).append("&")
					.append(SCREENWIDTH_TAG).append("=").append(
							Utility.screenWidth).append("&").append(
							SCREENHEIGHT_TAG).append("=").append(
							Utility.screenHeight).append("&")
					.append(APP_TAG).append("=").append("NewHD-AndroidPad")
					.append("&").append(APPNAME_TAG).append("=").append(
							"%BA%CD%D1%B6%B2%C6%BE%AD%D0%C2%CE%C5HD").append("&").append(
							VERSION_TAG).append("=").append(
							Utility.VERSIONNAME).append("&").append(BUILD_TAG)
					.append("=").append(Utility.BUILD_DATE);
		}
		return sbf.toString();
	}

	public String getRequestMethod() {
		return "GET";
	}

	public int headerSize() {
		return 0;
	}

	public Object getData() throws Exception {
		String unicode = "UTF-8";
		// Replies to the futures-codes command are decoded as GB2312, and all other replies as
		// UTF-8.
		if (requestID == R.string.COMMAND_FUTURES_CODES) {
			unicode = "GB2312";
		}
		return getDataToStr(unicode);
	}

}
