/*
 * Sends a GET request for a goods list under group "0", passing the caller's token as a cookie,
 * and returns the reply decoded as UTF-8 text.
 */
package com.talrilia.newsHD.data.request;

public class MyGoodsManage extends DataPackage {
	private final static String GROUPID_TAG ="groupid";
	private static final String INNERCODE_TAG="innercode";
	private static final String groupid = "0";
	private String innercodes;
	public MyGoodsManage(int requestID,String innercodes,String cookie) {
		this.requestID = requestID;
		this.innercodes=innercodes;
		// The token goes into the inherited cookie field with its name in front, so token "abc"
		// becomes "userToken=abc".
		this.cookie="userToken="+cookie;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// A leading "0," always comes before the codes, so innercodes "11,12" gives
		// "groupid=0&innercode=0,11,12".
		param.append(GROUPID_TAG).append("=").append(groupid).append("&")
		     .append(INNERCODE_TAG).append("=").append("0,").append(innercodes);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return getDataToStr("UTF-8");
	}

}
