/*
 * Holds the result of login or registration, a state code plus id, name and token, and carries
 * them through a Parcel in the fixed order requestID, state, userid, username, usertoken. The
 * private Parcel constructor reads that same order, and CREATOR, also returned by getCreator,
 * calls it.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息: the login or registration result, also the current user (Utility.userinfo).
 * Login state -1 means rejected; registration state 200 ok, 105/107/108 user, e-mail or phone
 * already taken, 109 unknown.
 */
public class User implements Parcelable {

	private int requestID;

	//登录/注册返回状态
	private int state;
	//用户id (numeric text)
	private String userid;
	//用户名
	private String username;
	//用户令牌
	private String usertoken;

	/**
	 * Leaves requestID and state at 0 and the strings null until the setters fill them.
	 */
	public User() {
	}

	/**
	 * Only the request id is set; the rest arrives through setters.
	 */
	public User(int requestID) {
		this.requestID = requestID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeInt(this.requestID);
		dest.writeInt(this.state);
		dest.writeString(this.userid);
		dest.writeString(this.username);
		dest.writeString(this.usertoken);
	}

	public static Parcelable.Creator<User> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	private User(Parcel in) {
		this.requestID = in.readInt();
		this.state = in.readInt();
		this.userid = in.readString();
		this.username = in.readString();
		this.usertoken = in.readString();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Numeric text, but kept as a String; nothing here checks its format.
	 */
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returned as stored; null until setUsertoken or unparcelling fills it.
	 */
	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

}
