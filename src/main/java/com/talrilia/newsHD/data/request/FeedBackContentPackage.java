/*
 * Builds a POST body that carries the user's feedback text together with the product id, version
 * name, device, device id and OS read from Utility, and returns the server's reply as UTF-8 text.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.activity.basic.Utility;

/**
 * {@link} 此类用于提交用户反馈内容（POST方法）
 */
public class FeedBackContentPackage extends DataPackage {
	private String content;

	private final static String CONTENT_TAG = "content";
	
	/*产品编号*/
	private final static String PID_TAG = "pid";
	
	/*产品版本号*/
	private final static String VERSION_TAG = "versionName";
	
	/*设备类型*/
	private final static String DEVICE_TAG = "device";
	
	private final static String DEVICEID_TAG = "deviceId";

	private final static String OS_TAG = "os";
	
	public FeedBackContentPackage(int requestID, String content){
		this.requestID = requestID;
		this.content = content;
	}
	
	@Override
	public int headerSize() {
		return HEADER_EMPTY;
	}

	@Override
	public String getRequestMethod() {
		return REQUEST_POST;
	}

	@Override
	public String getRequestData() {
		// Produces content=...&pid=...&versionName=...&device=...&deviceId=...&os=...; no value is
		// encoded here, so content is sent exactly as it was passed to the constructor.
		StringBuffer sb = new StringBuffer();
		sb.append(CONTENT_TAG).append(NAME_VALUE_SEPARATOR).append(content)
		.append(PARAMETER_SEPARATOR).append(this.PID_TAG).append(NAME_VALUE_SEPARATOR).append(Utility.PRODUCTID)
		.append(PARAMETER_SEPARATOR).append(this.VERSION_TAG).append(NAME_VALUE_SEPARATOR).append(Utility.VERSIONNAME)
		.append(PARAMETER_SEPARATOR).append(this.DEVICE_TAG).append(NAME_VALUE_SEPARATOR).append(Utility.DEVICE)
		.append(PARAMETER_SEPARATOR).append(this.DEVICEID_TAG).append(NAME_VALUE_SEPARATOR).append(Utility.DEVICEID)
		.append(PARAMETER_SEPARATOR).append(this.OS_TAG).append(NAME_VALUE_SEPARATOR).append(Utility.OS);
		return sb.toString();
	}

	@Override
	public Object getData() throws Exception {
		// Reads the reply once; a later call finds tempData cleared and returns null.
		return super.getDataToStr("utf-8");
	}

}
