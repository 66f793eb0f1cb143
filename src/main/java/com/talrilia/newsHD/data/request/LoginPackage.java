/*
 * Sends a username and password as a GBK URL-encoded POST body with a fixed refer value, and
 * returns the server's reply decoded as GBK.
 */
package com.talrilia.newsHD.data.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * {@link} 此类用于用户登录验证
 */
public class LoginPackage extends DataPackage {

	/** 用户名 */
	private String name;

	/** 密码 */
	private String password;

	/** 用户名参数名 */
	private static final String NAME_TAG = "username";

	/** 密码参数名 */
	private static final String PASSWORD_TAG = "password";

	/**
	 * 固定值 mobileclient
	 */
	private static final String REFER_TAG = "refer";

	private static final String REFER_VALUE = "mobileclient";
	

	public LoginPackage(final int requestId, String name, String password) {
		this.requestID = requestId;
		this.name = name;
		this.password = password;
	}

	@Override
	public int headerSize() {
		return DataPackage.HEADER_EMPTY;
	}

	@Override
	public String getRequestMethod() {
		return DataPackage.REQUEST_POST;
	}

	@Override
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		// If GBK is not supported, the raw value stays in place, so the body carries the unencoded
		// name or password.
		String encodeName = name;
		try {
			encodeName = URLEncoder.encode(name, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String encodePassword = password;
		try {
			encodePassword = URLEncoder.encode(password, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For example, name ab and password 12 give username=ab&password=12&refer=mobileclient.
		sb.append(NAME_TAG).append(NAME_VALUE_SEPARATOR).append(encodeName)
		.append(PARAMETER_SEPARATOR).append(PASSWORD_TAG).append(
		NAME_VALUE_SEPARATOR).append(encodePassword).append(
				PARAMETER_SEPARATOR).append(REFER_TAG).append(NAME_VALUE_SEPARATOR).append(REFER_VALUE);
				
		return sb.toString();
	}

	public Object getData() throws Exception {
		// The reply is decoded as GBK, the same charset used to encode the body.
		return super.getDataToStr("GBK");
	}
}
