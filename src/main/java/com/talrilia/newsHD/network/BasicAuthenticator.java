/*
 * Answers each password request made to it with the single user name and password given at
 * construction; it takes effect once installed, e.g. through Authenticator.setDefault.
 */
package com.talrilia.newsHD.network;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class BasicAuthenticator extends Authenticator {
	private String username = "";
	private String password = "";
	
	public BasicAuthenticator(String userName, String pwd) {
		this.username = userName;
		this.password = pwd;
	}
	
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(this.username,password.toCharArray());
	}

}
