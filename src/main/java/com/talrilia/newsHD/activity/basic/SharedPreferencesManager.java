/*
 * Holds one user's login fields in memory and copies them to and from the private "user_info"
 * preferences file, storing the password only as returned by SimpleCrypto.encrypt. Two static
 * methods read and set a single boolean "sc" flag in a separate file. Callers set fields and then
 * call writeSharedPreferences("user_info"), or call readSharedPreferences("user_info") before
 * using the getters, as isLogin does; any other file name is ignored.
 */
package com.talrilia.newsHD.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.talrilia.newsHD.com.ResourceManagerUtils;

public class SharedPreferencesManager{
	
	/**
	 * These defaults stand until a read from "user_info" replaces them with stored values, whose
	 * own defaults match: empty, false and 0.
	 */
	private String userName = "";
	
	private String userAccount = "";
	
	private String password = "";
	
	private boolean autoLogin = false;
	
	private long userID = 0;

	private String preferencesFileName;
	
	private static String preferencesFileNameSC = "talrilia_sc";
	
	public void readSharedPreferences(String preferencesFileName) {
		// Only the name "user_info", after trimming, does anything; other names leave all fields
		// as they were, and a null name throws from trim().
		if("user_info".equals(preferencesFileName.trim())){
			SharedPreferences share = ResourceManagerUtils.getAppContext().getSharedPreferences("user_info",
					Activity.MODE_PRIVATE);
			userName = share.getString("USERNAME", "");
			// An empty stored password skips decryption and stays empty, and a decryption failure
			// also yields empty.
			password = decrypt(share.getString("PASSWORD", ""));
			autoLogin = share.getBoolean("AUTOLOGIN", false);
			userID = share.getLong("USERID", 0);
			userAccount = share.getString("USERACCOUNT", "");
		}
	}

	public void writeSharedPreferences(String preferencesFileName) {
		if("user_info".equals(preferencesFileName.trim())){
			SharedPreferences share = ResourceManagerUtils.getAppContext().getSharedPreferences("user_info",
					Activity.MODE_PRIVATE);
			Editor edit = share.edit();
			edit.putString("USERNAME", userName);
			edit.putString("PASSWORD", encrypt(password));
			edit.putBoolean("AUTOLOGIN", autoLogin);
			edit.putLong("USERID", userID);
			edit.putString("USERACCOUNT", userAccount);
			// commit() writes synchronously, so a read that follows sees these values.
			edit.commit();
		}
	}
	
	/**
	 * The flag in "talrilia_sc" is false until writeSharedPreferences(Context) runs. This class only
	 * ever sets it to true.
	 */
	public static boolean readSharedPreferences(Context context) {
		SharedPreferences share = context.getSharedPreferences(preferencesFileNameSC,
				Activity.MODE_PRIVATE);
		
		return share.getBoolean("sc", false);
	}

	public static void writeSharedPreferences(Context context) {
		SharedPreferences share = context.getSharedPreferences(preferencesFileNameSC,
				Activity.MODE_PRIVATE);
		Editor edit = share.edit();
		edit.putBoolean("sc", true);
		edit.commit();
	}
	
	
	

	public boolean isLogin() {
		// Reloads from storage first, which overwrites any in-memory values not yet written; a
		// user counts as logged in when the stored user name is non-empty.
		readSharedPreferences("user_info");
		if(userName != null && userName.length() > 0){
			return true;
		}
		return false;
	}
	
	private String encrypt(String password2) {
		String re2 = "";
		try {
			// Uses the fixed key "a"; if SimpleCrypto throws, the empty string is returned and
			// that is what gets stored.
			re2= SimpleCrypto.encrypt("a", password2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re2;
	}
	
	private String decrypt(String pass) {
		String re1 = "";
		if(!"".equals(pass)) {
			try {
				re1 = SimpleCrypto.decrypt("a", pass);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return re1;
	}
	
	public static String passwordFormat(String pass){
		String reStr = pass;
		if(reStr.contains("#")){
			// Percent-encodes the two characters, so "a+b#c" becomes "a%2Bb%23c"; the plus is
			// written as the class [+] because a bare + is a regex quantifier in replaceAll.
			reStr = reStr.replaceAll("#", "%23");
		}
		if(reStr.contains("+")){
			reStr = reStr.replaceAll("[+]", "%2B");
		}
				
		return reStr;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	
}
