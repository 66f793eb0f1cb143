/*
 * Static helpers for the login flow: they open the login screen, keep the signed-in user in
 * SharedPreferences and in Utility's static fields, and announce login, registration and feedback
 * results by broadcasts with fixed action strings. User data is written through
 * SharedPreferencesManager under "user_info", while the token is written directly as USERTOKEN in
 * the preferences file of that name. Utility.USER_TOKEN and Utility.userinfo mirror both in
 * memory. popLoginView sets isJustLogin, and storeLoginInfo reads it later to pick its success
 * broadcast. The file also builds the share-success dialog.
 */
package com.talrilia.newsHD.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.PopDialogActivity;
import com.talrilia.newsHD.activity.basic.SetsActivity;
import com.talrilia.newsHD.activity.basic.SharedPreferencesManager;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.ResourceManagerUtils;
import com.talrilia.newsHD.data.resolver.impl.User;

public class LoginUtil {

	/** 上下文 */
	public static Context context; 
	
	/**
	 * Set by popLoginView; when true, storeLoginInfo sends "action.just.login.success" instead of
	 * "action.login.success".
	 */
	public static boolean isJustLogin;

	public static void popLoginView(final int requestID, final int screenIndex, final Context context, boolean isJustLogin) {

		// A null argument falls back to the application context, so this always has a context to
		// start the activity from.
		if (context == null) {
			LoginUtil.setContext(ResourceManagerUtils.getAppContext());
		} else {
			LoginUtil.setContext(context);
		}
		LoginUtil.isJustLogin = isJustLogin;
		Intent intent = new Intent(LoginUtil.context, SetsActivity.class);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; the
		// application-context fallback always takes this branch.
		if (!(LoginUtil.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Carries the caller's requestID and screenIndex through to SetsActivity.
		intent.putExtra("requestID", requestID);
		intent.putExtra("screenIndex", screenIndex);
		LoginUtil.context.startActivity(intent);
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		LoginUtil.context = context;
	}

	/**
	 * 当前用户是否登录。
	 * 
	 * @return：false：没有登录；ture：已经登录。
	 */
	public static boolean isLogin() {
		SharedPreferencesManager sp = new SharedPreferencesManager();
		return sp.isLogin();
	}

	/**
	 * 保存登录信息到SharedPreferences中。
	 */
	public static void storeLoginInfo() {
		// Nothing happens while Utility.userinfo is null, so Utility.userinfo, USER_PASSWORD and
		// userAccount must be set before calling.
		User tempUser = Utility.userinfo;

		if (tempUser != null) {
			SharedPreferencesManager sp = new SharedPreferencesManager();
			// Long.valueOf throws NumberFormatException when the stored user id string is not
			// numeric.
			sp.setUserID(Long.valueOf(tempUser.getUserid()));
			sp.setUserName(tempUser.getUsername());
			sp.setPassword(Utility.USER_PASSWORD);
			sp.setUserAccount(Utility.userAccount);
			sp.writeSharedPreferences("user_info");
			// The token is saved even when empty; only a non-empty token triggers a success
			// broadcast.
			Utility.USER_TOKEN = tempUser.getUsertoken();
			// commit writes synchronously, so the token is on disk before the broadcast goes out.
			userInfoPreferences().edit().putString("USERTOKEN", Utility.USER_TOKEN).commit();
			if (!TextUtils.isEmpty(Utility.USER_TOKEN)) {
				// 关闭登录窗口
				if (isJustLogin) {
					Intent intent = new Intent();
					intent.setAction("action.just.login.success");
					ResourceManagerUtils.getAppContext().sendBroadcast(intent);
				} else {
					removeLoginView();
				}
			}
		}
	}

	/**
	 * 发送关闭登录窗口广播
	 */
	private static void removeLoginView() {
		Intent intent = new Intent();
		intent.setAction("action.login.success");
		ResourceManagerUtils.getAppContext().sendBroadcast(intent);
	}

	/**
	 * 注册成功后，用帐号密码进行登录操作
	 */
	public static void loginAfterRegistSuccessful() {
		Intent intent = new Intent();
		intent.setAction("action.login.after.regist");
		ResourceManagerUtils.getAppContext().sendBroadcast(intent);
	}

	/**
	 * 解析注册信息
	 * 
	 * @param contxt
	 * @param RESPONSE_STATE
	 */
	public static void parseRegistInfo(Context contxt, int RESPONSE_STATE) {
		Intent intent = new Intent();
		intent.setAction("action.parser.regist.info");
		intent.putExtra("response_state", RESPONSE_STATE);
		contxt.sendBroadcast(intent);
	}

	/**
	 * 从SharedPreferences中清除用户登录信息
	 */
	public static void clearUserLoginInfo() {
		SharedPreferencesManager sp = new SharedPreferencesManager();
		// Clears only when SharedPreferencesManager reports a login; otherwise the in-memory
		// Utility fields are left as they are.
		if (!sp.isLogin()) {
			return;
		} else {
			// Fields are reset to 0 or empty strings and rewritten, while USERTOKEN is removed
			// outright.
			sp.setUserID(0L);
			sp.setPassword("");
			sp.setUserName("");
			sp.setUserAccount("");
			Utility.USER_TOKEN = null;
			Utility.userAccount = null;
			Utility.userinfo = null;
			sp.writeSharedPreferences("user_info");
			userInfoPreferences().edit().remove("USERTOKEN").commit();
		}
	}

	public static String readUserLoginAccount() {
		SharedPreferencesManager sp = new SharedPreferencesManager();
		sp.readSharedPreferences("user_info");
		return sp.getUserAccount();
	}

	/**
	 * Rebuilds Utility.userinfo from stored preferences; the token is null when USERTOKEN was
	 * never stored or was removed by clearUserLoginInfo.
	 */
	public static void initLocalUserInfo() {
		SharedPreferencesManager sp = new SharedPreferencesManager();
		sp.readSharedPreferences("user_info");
		User user = new User();
		user.setUserid(String.valueOf(sp.getUserID()));
		user.setUsername(sp.getUserName());
		// The token of the last login, so a sync after a restart is still signed in.
		Utility.USER_TOKEN = userInfoPreferences().getString("USERTOKEN", null);
		user.setUsertoken(Utility.USER_TOKEN);
		Utility.userinfo = user;
	}

	private static SharedPreferences userInfoPreferences() {
		return ResourceManagerUtils.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	/**
	 * 清空分享资讯股票数据，退出登陆时清空。
	 */
	public static void clearShareStockData() {
		// Resets the recent list to three fixed default entries, in this order.
		Utility.shareStockRecent.removeAllElements();
		Utility.shareStockRecent.addElement("2131");
		Utility.shareStockRecent.addElement("2185");
		Utility.shareStockRecent.addElement("2318");
	}

	/**
	 * 查看微博
	 * 
	 * @param activity
	 */
	private static void popWebView(final Activity activity) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Needs Utility.userinfo to be non-null; the page address is a fixed prefix followed by
		// the user id.
		bundle.putString("url", "http://weibo.example/" + Utility.userinfo.getUserid());
		intent.putExtras(bundle);
		intent.setClass(activity, PopDialogActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 分享成功提示框
	 */
	public static void popShareSuccess(final Activity activity) {
		// Pressing OK opens the user's page through popWebView, so Utility.userinfo must already
		// be set.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		SpannableString title = new SpannableString("成功提示");
		// AbsoluteSizeSpan(int) sizes in pixels, so the whole title is 18 px regardless of screen
		// density.
		title.setSpan(new AbsoluteSizeSpan(18), 0, title.length(),
		                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		final TextView view = new TextView(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setBackgroundResource(R.color.black);
		view.setPadding(0, 5, 0, 5);
		view.setText("分享成功!");
		view.setTextSize(21.0f);

		builder.setTitle(title).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						popWebView(activity);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void clearFeedbackEdit(final Context context){
		Intent intent = new Intent();
		intent.setAction("action.feedback.success");
		// Only sends the broadcast; whatever listens for "action.feedback.success" does the
		// clearing.
		context.sendBroadcast(intent);
	}

}
