/*
 * Builds a user-registration request: the constructor stores the account fields, and
 * getRequestData joins them into a body of key=value pairs separated by "&". The request is sent
 * with POST and reports a header size of zero, and getData passes the "utf-8" charset name to the
 * base class.
 */
package com.talrilia.newsHD.data.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegistPackage extends DataPackage {
	private static final String EMAIL_TAG="email";
	private static final String USER_NAME_TAG="username";
	private static final String PASSWORD_TAG="password";
	private static final String MOBILE_TAG="mobile";
	private String userName;
	private String userPsw;
	private String userMail;
	private String userMobile;
	public RegistPackage(int requestID, String name , String psw
			,String mail, String phone) {
		this.requestID = requestID;
		this.userName = name;
		this.userPsw = psw;
		this.userMail = mail;		
		this.userMobile = phone;
	}
	@Override
	public int headerSize() {
		return 0;
	}
	@Override
	public String  getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {
		
		StringBuffer sb = new StringBuffer();		
		try {
			// Only the name and password are URL-encoded, as GBK; email and mobile go into the
			// body unchanged.
			userName = URLEncoder.encode(userName, "GBK");
			userPsw = URLEncoder.encode(userPsw, "GBK");
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}
		// For name a, password b, mail m and phone p this yields
		// username=a&password=b&email=m&mobile=p.
		sb.append(USER_NAME_TAG).append("=").append(userName).append("&")
		  .append(PASSWORD_TAG).append("=").append(userPsw).append("&")
		  .append(EMAIL_TAG).append("=").append(userMail).append("&")
		  .append(MOBILE_TAG).append("=").append(userMobile);
		return sb.toString().trim();
	}

	@Override
	public Object getData() throws Exception {		
		return super.getDataToStr("utf-8");
	}
}
