/*
 * Posts a query for one code's time data and returns the reply as UTF-8 text. timeType and
 * capability shape the query, and getTimeType lets the caller read the type back when handling the
 * reply.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.R;

public class TimeContentPackage extends DataPackage {
	private static final String GOODS_ID_TAG = "code";
	private static final String TYPE_TAG = "type";
	private static final String COUNT_TAG = "count";
	private String innerCode;
	private int capability;
	private int timeType;

	public TimeContentPackage(int requestID, String innerCode, int timeType, int capability) {
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.timeType = timeType;
		this.capability = capability;
	}

	@Override
	public int headerSize() {
		return 2;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// The two RT layout commands send only the code. Other commands add type and count, so
		// code "1", type 3 and capability 100 give "code=1&type=3&count=100".
		if (requestID == R.string.COMMAND_LAYOUT_RT || requestID == R.string.COMMAND_LAYOUT_RT_ZS) {
			param.append(GOODS_ID_TAG).append("=").append(innerCode);
		} else {
			param.append(GOODS_ID_TAG).append("=").append(innerCode).append("&").append(TYPE_TAG).append("=").append(timeType).append("&").append(COUNT_TAG).append("=").append(capability);
		}

		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return getDataToStr("UTF-8");
	}

	public int getTimeType() {
		return timeType;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
