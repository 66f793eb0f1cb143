/*
 * Asks by GET for update details of the product in Utility.PRODUCTID and returns the reply as
 * UTF-8 text.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.activity.basic.Utility;

public class SoftwareUpdate extends DataPackage {

	private static final String PID_TAG = "pid";

	@Override
	public Object getData() throws Exception {
		return getDataToStr("UTF-8");
	}

	public SoftwareUpdate(int requestID) {
		this.requestID = requestID;
		// Sets the inherited COMPARTA to "$|" and COMPARTB to an empty string when built; getData
		// here decodes the text without splitting it.
		COMPARTA = "$|";
		COMPARTB = "";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(PID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public int headerSize() {
		return 0;
	}

}
