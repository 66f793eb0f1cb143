/*
 * Runs the settings screen: it picks the news font size, switches between the feedback, account
 * and about tabs, and handles login, logout, native registration and feedback. Login, registration
 * and feedback are not sent from here; each becomes a request context added to the request cache
 * of the activity held in mContext. Results come back as broadcasts that MyBroadcastReciver turns
 * into UI updates or follow-up logins. Registration, password recovery and linked pages open in a
 * WebView that is rebuilt on every load. Only the registration page keeps the javatojs bridge,
 * which calls RegDialog to hand a new username back to the login form.
 */
package com.talrilia.newsHD.activity.basic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.NewsContentActivity;
import com.talrilia.newsHD.com.ApplicationException;
import com.talrilia.newsHD.util.LogUtils;
import com.talrilia.newsHD.util.LoginUtil;
import com.talrilia.newsHD.xmlpullhandler.RegistWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class SetsActivity extends Activity {
	/**
	 * Kept so onDestroy only unregisters the receiver when initData got far enough to register it.
	 */
	private IntentFilter filter;
	/**
	 * Static, and only assigned in onCreate when LoginUtil.isJustLogin is false. Every submit path
	 * casts it to SystemViewGroupBasicActivity to queue its request there.
	 */
	public static Context mContext;
	// view
	private RegistWebView hexunwebview;// webview加载
	private ProgressBar webviewprogress;
	private LinearLayout registWebViewLayout;
	private RelativeLayout set_view, set_view_layout, set_below;
	private LinearLayout hexunlogin_add;
	private Button hexunlogo;
	private Button sinalogo;
	private Button tencentlogo;
	private TextView forget, loginnotice3;
	private TextView mSizeView;// 字体大小
	private TextView mAccountView;// 用户帐号
	private TextView mFeedbackView;// 功能意见反馈
	private TextView mGuiderView;// 用户指南
	private TextView mAboutView;

	private TextView mSizeBig, mSizeMiddle, mSizeSmall;// 大中小字体
	/**
	 * Parallel to sizes: index 0 is the big label, 1 middle and 2 small, matching "22", "20" and
	 * "18".
	 */
	private static TextView[] sizeViews;

	private RelativeLayout mFeedLayout;// 意见反馈组件
	private RelativeLayout mAccountLayout;// 登录注册组件
	private RelativeLayout mAboutLayout;// 关于组件

	private Button mCloseBtn;
	/**
	 * Index i in this array pairs with index i in contentViews. popRightView depends on the two
	 * arrays having the same order.
	 */
	private static TextView[] tabViews;// 页面上面的几个选项按钮，包括意见反馈，帐户管理，用户指南，关于
	/**
	 * The guide slot is null because that tab opens GuiderActivity instead of showing a panel, so
	 * popRightView skips index 2.
	 */
	private static View[] contentViews;// 切换的部分view，包括反馈区，帐户管理，关于等

	/**
	 * Font sizes held as strings because Utility.newsFontSize and the stored "text_size" setting
	 * are strings; font_size indexes into this array.
	 */
	private static final String[] sizes = { "22", "20", "18" };
	private Button mLogin, mRegist, mLoginOut;
	private EditText mUserText, mPswText, mUserTextCopy;
	private RelativeLayout pswLayout;
	private TextView accountChecked, passwordChecked;
	private Button mRegistBtn;
	private EditText mUserName, mPassword, mRePassword, mPhoneNum, mEmail;
	private Button mFeedbackBtn;// 提交反馈内容
	private EditText mFeedEdit;// 反馈内容编辑框
	private Button returnbtn;
	private RelativeLayout firstView, secondeView;
	private MyBroadcastReciver mBroadcastReciver;
	private TextView mNameCheck, mPasswordCheck, mRePasswordCheck,
			mPhoneCheck, mEmailCheck;

	/**
	 * Static, so the "#" version placeholder is replaced on the first initData call in the process
	 * and later replace calls find nothing to change.
	 */
	private static String appAbout = "示例财经新闻HD\r\n\r\nwap.newsapp.example\r\n\r\n版本:#\r\n\r\n示例公司版权所有";
	private TextView mAboutContentView;// 关于

	/**
	 * Index into sizes and sizeViews; must stay 0..2 because fontSizeChanged reads
	 * sizes[font_size] directly.
	 */
	private static int font_size = 1;
	public static final int Process_Dialog = 0;

	private boolean isShowProcessDialog = false;

	public static final String SCREEN_INDEX = "screenIndex"; // 请求screen
																// ID
	// broadcast
	public static final String REMOVE_LOGIN_BROADCAST = "action.login.success";
	public static final String PARSE_REGIST_INFO = "action.parser.regist.info";
	public static final String JUST_LOGIN_SUCCESS = "action.just.login.success";
	public static final String FEED_BACK_SUCCESS = "action.feedback.success";

	/**
	 * Taken from the launching intent and passed into every request context, so responses can be
	 * routed back; a value of 1 also makes a successful registration close this screen.
	 */
	private int screenIndex;// 请求screen标记类型
	private int requestID;// 请求业务command标记类型
	private ActivityRequestContext requestContext;

	/**
	 * Static validation flags, one per required registration field; the register button is enabled
	 * only when all four are true.
	 */
	private static boolean accountToken;
	private static boolean pswToken;
	private static boolean emailToken;
	private static boolean rePswToken;
	/**
	 * Set when registration succeeds and triggers an automatic login, so the next
	 * JUST_LOGIN_SUCCESS broadcast also swaps the registration view back to the login view.
	 */
	private static boolean isFromRegToLogin;

	/**
	 * Shown next to a field that is empty or outside its allowed length.
	 */
	private static final String STAR_PLACE_HOLDER = "  *  ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before setContentView installs the layout, or the window feature can
		// no longer be changed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets);
		// initView must run before initData, because fontSizeChanged uses sizeViews and initData
		// writes into mAboutContentView.
		initView();
		initData();

		// After a fresh login the feedback tab (0) opens first; otherwise the account tab (1)
		// opens and mContext is taken from LoginUtil.
		if (!LoginUtil.isJustLogin) {
			mContext = LoginUtil.context;
			popRightView(1);
		} else {
			popRightView(0);
		}
	}

	private void initView() {
		loginnotice3 = (TextView) findViewById(R.id.loginnotice3);
		// Tapping the loginnotice3 text starts an email to the address in the loginnotice3 string
		// resource.
		loginnotice3.setOnClickListener(emailListener);
		returnbtn = (Button) findViewById(R.id.returnbtn);
		returnbtn.setOnClickListener(returnbtnl);
		hexunlogin_add = (LinearLayout) findViewById(R.id.hexunlogin_add);
		webviewprogress = (ProgressBar) findViewById(R.id.webviewprogress);
		registWebViewLayout = (LinearLayout) findViewById(R.id.RegistWebViewLayout);
		forget = (TextView) findViewById(R.id.forget);
		hexunlogo = (Button) findViewById(R.id.hexunlogo);
		sinalogo = (Button) findViewById(R.id.sinalogo);
		tencentlogo = (Button) findViewById(R.id.tencentlogo);
		// All three logo buttons and the forget link share one listener that opens the WebView
		// panel and chooses a page by view id.
		hexunlogo.setOnClickListener(btnwebviewlistener);
		sinalogo.setOnClickListener(btnwebviewlistener);
		tencentlogo.setOnClickListener(btnwebviewlistener);
		forget.setOnClickListener(btnwebviewlistener);
		set_view = (RelativeLayout) findViewById(R.id.set_view);
		set_view_layout = (RelativeLayout) findViewById(R.id.set_view_layout);
		set_below = (RelativeLayout) findViewById(R.id.set_below);
		mSizeView = (TextView) findViewById(R.id.set_size);
		mSizeView.setOnClickListener(clickListener);
		mSizeMiddle = (TextView) findViewById(R.id.size_middle);
		mSizeMiddle.setOnClickListener(clickListener);
		mSizeBig = (TextView) findViewById(R.id.size_left);
		mSizeBig.setOnClickListener(clickListener);
		mSizeSmall = (TextView) findViewById(R.id.size_right);
		mSizeSmall.setOnClickListener(clickListener);

		mAccountView = (TextView) findViewById(R.id.set_account);
		mAccountView.setOnClickListener(clickListener);
		mFeedbackView = (TextView) findViewById(R.id.set_feedback);
		mFeedbackView.setOnClickListener(clickListener);
		mGuiderView = (TextView) findViewById(R.id.set_guider);
		mGuiderView.setOnClickListener(clickListener);
		mAboutView = (TextView) findViewById(R.id.set_about);
		mAboutView.setOnClickListener(clickListener);

		mAboutContentView = (TextView) findViewById(R.id.about_view);

		mCloseBtn = (Button) findViewById(R.id.set_close);
		mCloseBtn.setOnClickListener(clickListener);

		mFeedLayout = (RelativeLayout) findViewById(R.id.feedback_tab);
		mAboutLayout = (RelativeLayout) findViewById(R.id.about_tab);
		mAccountLayout = (RelativeLayout) findViewById(R.id.login_tab);

		// Built here rather than as field initializers because the views only exist after
		// findViewById.
		tabViews = new TextView[] { mFeedbackView, mAccountView, mGuiderView,
				mAboutView };
		contentViews = new View[] { mFeedLayout, mAccountLayout, null,
				mAboutLayout };

		sizeViews = new TextView[] { mSizeBig, mSizeMiddle, mSizeSmall };

		mLogin = (Button) findViewById(R.id.btn_login);
		mLogin.setOnClickListener(clickListener);
		mRegist = (Button) findViewById(R.id.btn_regist);
		mRegist.setOnClickListener(clickListener);
		mLoginOut = (Button) findViewById(R.id.btn_login_out);
		mLoginOut.setOnClickListener(clickListener);
		mUserText = (EditText) findViewById(R.id.account_input);
		mUserText.addTextChangedListener(accountWatcher);
		mUserTextCopy = (EditText) findViewById(R.id.account_input_copy);
		mPswText = (EditText) findViewById(R.id.psw_input);
		mPswText.addTextChangedListener(pswWatcher);
		pswLayout = (RelativeLayout) findViewById(R.id.password);
		accountChecked = (TextView) findViewById(R.id.account_checked);
		passwordChecked = (TextView) findViewById(R.id.password_checked);
		// Called after all login widgets are looked up, because it toggles their visibility.
		initLoginName();

		firstView = (RelativeLayout) findViewById(R.id.first_view);
		secondeView = (RelativeLayout) findViewById(R.id.second_view);
		mRegistBtn = (Button) findViewById(R.id.regist);
		mRegistBtn.setOnClickListener(clickListener);
		mUserName = (EditText) findViewById(R.id.username_input);
		mUserName.addTextChangedListener(nameWatcher);
		mPassword = (EditText) findViewById(R.id.password_input);
		mPassword.addTextChangedListener(passwordWatcher);
		mRePassword = (EditText) findViewById(R.id.sure_psw_input);
		mRePassword.addTextChangedListener(passwordconfirmWatcher);
		mPhoneNum = (EditText) findViewById(R.id.phone_num_input);
		mPhoneNum.addTextChangedListener(cellphoneWatcher);
		mEmail = (EditText) findViewById(R.id.mail_input);
		mEmail.addTextChangedListener(emailWatcher);

		mNameCheck = (TextView) findViewById(R.id.name_check);
		mPasswordCheck = (TextView) findViewById(R.id.psw_check);
		mRePasswordCheck = (TextView) findViewById(R.id.repsw_check);
		mPhoneCheck = (TextView) findViewById(R.id.phone_num_check);
		mEmailCheck = (TextView) findViewById(R.id.mail_check);

		mFeedbackBtn = (Button) findViewById(R.id.btn_feedback);
		mFeedbackBtn.setOnClickListener(clickListener);
		mFeedEdit = (EditText) findViewById(R.id.feed_edit);
	}

	/**
	 * 设置登陆状态
	 */
	private void initLoginName() {
		// When a user is already logged in, the account name is shown as a read-only hint and
		// every login, register and third-party entry point is hidden, leaving only logout.
		if (LoginUtil.isLogin()) {
			// Falls back to the stored account when the in-memory one is empty, e.g. after the
			// process was restarted.
			if (TextUtils.isEmpty(Utility.userAccount)) {
				Utility.userAccount = LoginUtil.readUserLoginAccount();
			}
			mUserTextCopy.setHint(Utility.userAccount);
			mUserTextCopy.setVisibility(View.VISIBLE);
			mUserText.setVisibility(View.GONE);
			pswLayout.setVisibility(View.GONE);
			mLogin.setVisibility(View.GONE);
			mRegist.setVisibility(View.GONE);
			mLoginOut.setVisibility(View.VISIBLE);
			hexunlogin_add.setVisibility(View.INVISIBLE);
			forget.setVisibility(View.GONE);
		} else {
			mLogin.setText("登录");
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// getVersionCode can return null when the package lookup fails.
		appAbout = appAbout.replace("#", getVersionCode());
		mAboutContentView.setText(appAbout);
		Bundle bundle = getIntent().getExtras();
		// screenIndex identifies the calling screen; requestID is only read for screens 3 and 4
		// and otherwise stays 0.
		screenIndex = bundle.getInt(SCREEN_INDEX);
		if (screenIndex == 3 || screenIndex == 4) {
			requestID = bundle.getInt("requestID");
		}
		// 设置字体
		font_size = Arrays.asList(sizes).indexOf(Utility.getNewsFontSize(this));
		fontSizeChanged();
		// One receiver handles all four result actions for as long as this activity lives; it is
		// unregistered in onDestroy.
		filter = new IntentFilter();
		filter.addAction(REMOVE_LOGIN_BROADCAST);
		filter.addAction(PARSE_REGIST_INFO);
		filter.addAction(JUST_LOGIN_SUCCESS);
		filter.addAction(FEED_BACK_SUCCESS);
		mBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(mBroadcastReciver, filter);
	}

	/**
	 * 获取当前软件版本
	 * 
	 * @return
	 */
	private String getVersionCode() {
		// Despite the method name, this returns the versionName string, or null if the package
		// cannot be found.
		String versionName = null;
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 登录
	 */
	private void doLogin(String account, String psw, boolean isDirectLogin) {
		// Both checks always run so that an empty account and an empty password can show their
		// warnings together; flag blocks the request if either is empty.
		boolean flag = false;
		if (TextUtils.isEmpty(account)) {
			accountChecked.setVisibility(View.VISIBLE);
			flag = true;
		}
		if (TextUtils.isEmpty(psw)) {
			passwordChecked.setVisibility(View.VISIBLE);
			flag = true;
		}
		if (!flag) {
			// The password is stored in Utility before the request is queued, so it is available
			// to whatever handles the login response.
			Utility.USER_PASSWORD = psw;
			requestContext = SystemRequestCommand.getLoginRequestContext(
					screenIndex, R.string.COMMAND_LOGIN, account, psw);
			((SystemViewGroupBasicActivity) mContext)
					.addRequestToRequestCache(requestContext);
			// Only the login button passes true; the auto-login after registration passes false
			// because that path already shows its own "registering succeeded, logging in" toast.
			if (isDirectLogin) {
				Utility.popToastView(SetsActivity.this, "正在登录...",
						Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 点击事件监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Runs before every branch so the keyboard closes whatever was tapped.
			hideSoftInput();
			switch (v.getId()) {
			// Stores the chosen size only on close; picking a size alone just updates
			// Utility.newsFontSize in memory.
			case R.id.set_close:// 保存字体大小信息
				if (Utility.newsFontSize != null) {
					Utility.storeSetInfo(getApplicationContext(), "text_size",
							Utility.newsFontSize);
				}
				finish();
				break;
			case R.id.size_middle:
				font_size = 1;
				fontSizeChanged();
				break;
			case R.id.size_left:
				font_size = 0;
				fontSizeChanged();
				break;
			case R.id.size_right:
				font_size = 2;
				fontSizeChanged();
				break;
			case R.id.btn_login:
				// The account is written to Utility.userAccount before validation, so it is set
				// even when doLogin rejects the input.
				Utility.userAccount = mUserText.getText().toString().trim();
				String p = mPswText.getText().toString().trim();
				doLogin(Utility.userAccount, p, true);
				break;
			case R.id.btn_login_out:
				// Puts the form back into the logged-out layout, the reverse of initLoginName, and
				// then clears the stored login and shared stock data.
				pswLayout.setVisibility(View.VISIBLE);
				mUserText.setVisibility(View.VISIBLE);
				mUserText.setText(null);
				mUserText.requestFocus();
				mPswText.setText(null);

				mUserTextCopy.setVisibility(View.GONE);
				mLogin.setVisibility(View.VISIBLE);
				mRegist.setVisibility(View.VISIBLE);
				mLoginOut.setVisibility(View.GONE);
				hexunlogin_add.setVisibility(View.VISIBLE);
				forget.setVisibility(View.VISIBLE);

				LoginUtil.clearUserLoginInfo();
				LoginUtil.clearShareStockData();
				break;
			case R.id.btn_regist:
				firstView.setVisibility(View.GONE);
				secondeView.setVisibility(View.VISIBLE);
				returnbtn.setVisibility(View.VISIBLE);
				// Type 0 is the only page that keeps the javatojs bridge, so the registration page
				// can call RegDialog when it finishes.
				loadUrl(0);
				break;
			case R.id.regist:
				String name = mUserName.getText().toString().trim();
				String password = mPassword.getText().toString().trim();
				String repsw = mRePassword.getText().toString().trim();
				String mail = mEmail.getText().toString().trim();
				// The phone number is optional here: only name, both passwords and email must be
				// non-empty, and the phone text is sent as-is, even if empty.
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)
						&& !TextUtils.isEmpty(repsw) && !TextUtils.isEmpty(mail)) {
					requestContext = SystemRequestCommand
							.getRegisterRequestContext(screenIndex,
									R.string.COMMAND_REG, name, password, mail,
									mPhoneNum.getText().toString().trim());
					((SystemViewGroupBasicActivity) mContext)
							.addRequestToRequestCache(requestContext);
					Utility.popToastView(SetsActivity.this, "正在注册,请稍候...",
							Toast.LENGTH_SHORT);
				} else {
					Utility.popToastView(SetsActivity.this, "无法提交空数据!",
							Toast.LENGTH_SHORT);
				}
				break;
			case R.id.btn_feedback:
				String feedback = mFeedEdit.getEditableText().toString().trim();
				if (TextUtils.isEmpty(feedback)) {
					// Uses mContext rather than this activity for the toast, unlike the other
					// branches.
					Utility.popToastView(mContext, "反馈内容不能为空!",
							Toast.LENGTH_SHORT);
				} else {
					requestContext = SystemRequestCommand
							.getFeedbackRequestContext(screenIndex,
									R.string.COMMAND_FEEDBACK, feedback);
					((SystemViewGroupBasicActivity) mContext)
							.addRequestToRequestCache(requestContext);
					Utility.popToastView(mContext, "反馈发送中...",
							Toast.LENGTH_SHORT);
				}
				break;
			case R.id.set_feedback:
				popRightView(0);
				break;
			case R.id.set_account:
				// Disabled first so the register button is never left enabled by leftover token
				// state when the account tab reopens.
				mRegistBtn.setEnabled(false);
				popRightView(1);
				break;
			case R.id.set_guider:// 用户指南
				startActivity(new Intent(getApplicationContext(),
						GuiderActivity.class));
				break;
			case R.id.set_about:
				popRightView(3);
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener btnwebviewlistener = new View.OnClickListener() {
		public void onClick(View v) {
			// Every web entry swaps the login panel for the second view and shows the return
			// button before loading its page.
			firstView.setVisibility(View.GONE);
			secondeView.setVisibility(View.VISIBLE);
			returnbtn.setVisibility(View.VISIBLE);
			switch (v.getId()) {
			case R.id.hexunlogo:
				// Types 2, 3 and 4 load external pages; type 1 is password recovery. loadUrl
				// removes the bridge for all of them.
				loadUrl(2);
				break;
			case R.id.sinalogo:
				loadUrl(3);
				break;
			case R.id.tencentlogo:
				loadUrl(4);
				break;
			case R.id.forget:
				loadUrl(1);
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener returnbtnl = new View.OnClickListener() {
		public void onClick(View v) {
			// Returning always lands on the account tab; popRightView hides the second view, drops
			// the WebView and hides this button again.
			mRegistBtn.setEnabled(false);
			popRightView(1);
		}
	};
	TextWatcher pswWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Only hides the password warning once text exists; the warning is shown again only by the
		// next doLogin on empty input.
		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString().trim();
			if (!TextUtils.isEmpty(str)) {
				passwordChecked.setVisibility(View.INVISIBLE);
			}
		}
	};
	TextWatcher accountWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString().trim();
			if (!TextUtils.isEmpty(str)) {
				accountChecked.setVisibility(View.INVISIBLE);
			}
		}
	};
	TextWatcher nameWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Length is checked first: 3 to 12 characters, so "ab" shows the star placeholder
			// without running the first-character test.
			if (s.length() < 3 || s.length() > 12) {
				mNameCheck.setVisibility(View.VISIBLE);
				mNameCheck.setText(STAR_PLACE_HOLDER);
				accountToken = false;
			} else {
				// Only the first character is tested; the rest of the name is not restricted here.
				boolean flag = checkedFirstChar(String.valueOf(s.charAt(0)));
				if (!flag) {
					mNameCheck.setVisibility(View.VISIBLE);
					mNameCheck.setText("首字符非法");
					accountToken = false;
				} else {
					mNameCheck.setVisibility(View.INVISIBLE);
					accountToken = true;
				}
			}
			isRegistBtnEnable();
		}

		private boolean checkedFirstChar(String firstStr) {
			boolean flag = false;
			// For a one-character string, String.hashCode equals the char value, e.g. "a" gives
			// 97. This accepts ASCII letters (65–90, 97–122) and characters in the range
			// 19968–40869; a leading digit like "1" (49) fails.
			int data = firstStr.hashCode();
			if ((data >= 97 && data <= 122) || (data >= 65 && data <= 90)
					|| (data >= 19968 && data <= 40869)) {
				flag = true;
			}
			return flag;
		}
	};
	TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Password length must be 4 to 20; this does not re-check the confirmation field, so
			// changing the password after confirming can leave rePswToken true.
			if (s.length() < 4 || s.length() > 20) {
				mPasswordCheck.setText(STAR_PLACE_HOLDER);
				mPasswordCheck.setVisibility(View.VISIBLE);
				pswToken = false;
			} else {
				mPasswordCheck.setVisibility(View.INVISIBLE);
				pswToken = true;
			}
			isRegistBtnEnable();
		}
	};
	TextWatcher passwordconfirmWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The length test runs before the equality test, so a short confirmation shows the
			// star placeholder and never "密码不一致".
			if (s.length() < 4 || s.length() > 20) {
				mRePasswordCheck.setText(STAR_PLACE_HOLDER);
				mRePasswordCheck.setVisibility(View.VISIBLE);
				rePswToken = false;
			} else {
				// Reads both fields fresh from the views, not from s, so the comparison always
				// uses the current password text.
				String a = mRePassword.getText().toString();
				String b = mPassword.getText().toString();
				if (a.equals(b)) {
					mRePasswordCheck.setVisibility(View.INVISIBLE);
					rePswToken = true;
				} else {
					mRePasswordCheck.setVisibility(View.VISIBLE);
					mRePasswordCheck.setText("密码不一致");
					rePswToken = false;
				}
			}
			isRegistBtnEnable();
		}

	};
	TextWatcher cellphoneWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// The phone field only drives its warning label; it sets no token, so the register button
		// does not depend on it.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String no = s.toString().trim();
			// The regex requires exactly 11 digits starting with 13x, 15x other than 154, or 180
			// and 185–189; e.g. "13812345678" passes and "15412345678" fails.
			if (isMobileNO(no)) {
				mPhoneCheck.setVisibility(View.INVISIBLE);
			} else {
				mPhoneCheck.setVisibility(View.VISIBLE);
				mPhoneCheck.setText("号码不规范");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after onTextChanged, so any length other than 11 always ends with the warning
			// visible.
			if (s.length() != 11) {
				mPhoneCheck.setVisibility(View.VISIBLE);
				mPhoneCheck.setText("号码不规范");
			}
		}
	};
	TextWatcher emailWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String no = s.toString();
			if (isEmail(no)) {
				mEmailCheck.setVisibility(View.INVISIBLE);
				emailToken = true;
			} else {
				mEmailCheck.setVisibility(View.VISIBLE);
				mEmailCheck.setText("邮箱不规范");
				emailToken = false;
			}
		}

		// Runs after onTextChanged for the same edit, so an empty field ends with the star
		// placeholder instead of "邮箱不规范".
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				mEmailCheck.setVisibility(View.VISIBLE);
				mEmailCheck.setText(STAR_PLACE_HOLDER);
				emailToken = false;
			}
			isRegistBtnEnable();
		}
	};

	private void isRegistBtnEnable() {
		// The phone number is not part of this condition, so registration can be submitted without
		// one.
		mRegistBtn.setEnabled(accountToken && pswToken && rePswToken && emailToken);
	}

	public boolean isEmail(String str) {
		String reg = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		return str.matches(reg);
	}

	public boolean isMobileNO(String mobiles) {
		String reg = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		return mobiles.matches(reg);
	}

	/**
	 * 字体大小改变
	 */
	private void fontSizeChanged() {
		// Updates the in-memory size right away; it is only stored when the close button is
		// pressed.
		Utility.newsFontSize = sizes[font_size];
		int len = sizeViews.length;
		// Exactly one label gets the checked drawable, the one at font_size; for font_size 2 only
		// the small label is marked.
		for (int i = 0; i < len; i++) {
			if (font_size == i) {
				sizeViews[i].setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.set_size_checked, 0, 0, 0);
			} else {
				sizeViews[i].setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.set_size_unchecked, 0, 0, 0);
			}
		}
	}

	/**
	 * 切换选项卡
	 * 
	 * @param poi
	 */
	private void popRightView(int poi) {
		int len = tabViews.length;
		for (int i = 0; i < len; i++) {
			// Null slots (the guide tab) are skipped entirely, so their label color is never
			// changed.
			if (contentViews[i] != null) {
				if (i == poi) {
					tabViews[poi].setTextColor(0xffff0000);
					registWebViewLayout.removeAllViews();
					contentViews[poi].setVisibility(View.VISIBLE);
					// Coming back to the account tab while the registration or web panel is open
					// swaps back to the login panel.
					if (poi == 1 && secondeView.getVisibility() == View.VISIBLE) {
						firstView.setVisibility(View.VISIBLE);
						secondeView.setVisibility(View.INVISIBLE);
						registWebViewLayout.removeAllViews();
					}
				} else {
					tabViews[i].setTextColor(0xFF000000);
					contentViews[i].setVisibility(View.INVISIBLE);
					registWebViewLayout.removeAllViews();
				}
			}
		}
		hideSoftInput();
		// Always drops the current WebView and hides the return button, so leaving any tab ends
		// whatever web page was open.
		registWebViewLayout.removeAllViews();
		returnbtn.setVisibility(View.GONE);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideSoftInput() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only hides the keyboard when some view has focus, since the window token comes from the
		// focused view.
		if (SetsActivity.this.getWindow() != null
				&& SetsActivity.this.getWindow().getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(SetsActivity.this.getWindow()
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so this screen closes only through the close button, a
		// REMOVE_LOGIN_BROADCAST, or a finish after registration.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mBroadcastReciver != null && filter != null) {
			this.unregisterReceiver(mBroadcastReciver);
		}
		super.onDestroy();
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (REMOVE_LOGIN_BROADCAST.equals(action)) {
				finish();
			} else if (PARSE_REGIST_INFO.equals(action)) {
				// The response_state extra is unboxed from Integer and passed to
				// parserResponseState.
				int state = (Integer) intent.getExtras().get("response_state");
				parserResponseState(state);
			} else if (JUST_LOGIN_SUCCESS.equals(action)) {
				// Refreshes the account panel into the logged-in layout, then returns to the login
				// view only if the login was started by a successful registration.
				initLoginName();
				if (isFromRegToLogin) {
					secondeView.setVisibility(View.GONE);
					firstView.setVisibility(View.VISIBLE);
				}
				isFromRegToLogin = false;
			} else if (FEED_BACK_SUCCESS.equals(action)) {
				mFeedEdit.setText(null);
			}
		}

		private void parserResponseState(int state) {
			switch (state) {
			// Each duplicate-field code (107 email, 105 username, 108 phone) and 109 shows its own
			// message; any other code is ignored.
			case 107:
				Utility.popToastView(SetsActivity.this, "邮箱已存在，请更换邮箱",
						Toast.LENGTH_LONG);
				break;
			case 105:
				Utility.popToastView(SetsActivity.this, "用户名已存在，请更换用户名",
						Toast.LENGTH_LONG);
				break;
			case 108:
				Utility.popToastView(SetsActivity.this, "手机号已存在，请更换手机号",
						Toast.LENGTH_LONG);
				break;
			case 200:
				// Resets the shared validation flags so a later registration form starts with its
				// button disabled.
				accountToken = false;
				pswToken = false;
				rePswToken = false;
				emailToken = false;
				isFromRegToLogin = true;
				Utility.popToastView(SetsActivity.this, "注册成功,正在登录...",
						Toast.LENGTH_LONG);
				// Logs in with the just-registered name and password, taken from the registration
				// fields rather than the login form.
				Utility.userAccount = mUserName.getText().toString().trim();
				doLogin(Utility.userAccount,
						mPassword.getText().toString().trim(), false);
				if (screenIndex == 1) {
					finish();
				}
				break;
			case 109:
				Utility.popToastView(SetsActivity.this, "未知错误，请重新注册",
						Toast.LENGTH_LONG);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 通过反射调用新闻内容页的数据刷新方法
	 */
	private void dataRefreshHandlerProxy() throws ApplicationException {
		// Looks up onDataRefeshHandle(int, int, int, ArrayList) by reflection on
		// NewsContentActivity.activity0 and calls it with the settings-size code. Lookup and
		// invoke failures are only logged, so the settings screen keeps running.
		try {
			String methodName = "onDataRefeshHandle";
			if (NewsContentActivity.activity0 != null) {
				Method objMethod = NewsContentActivity.activity0.getClass()
						.getMethod(
								methodName,
								new Class<?>[] { Integer.TYPE, Integer.TYPE,
										Integer.TYPE, ArrayList.class });
				try {
					objMethod.invoke(NewsContentActivity.activity0, 0,
							R.string.NEWSCONTENT_SETTINGSIZE_RETURN, 0, null);
				} catch (Exception e) {
					LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
				}
			}
		} catch (Exception e) {
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}
	}

	private void loadUrl(int type) {
		// initWebview always adds the javatojs bridge; every type except 0 removes it again before
		// any page loads.
		initWebview();
		if (type != 0) {
			hexunwebview.removeJavascriptInterface("javatojs");
		}
		switch (type) {
		case 0:
			hexunwebview
					.loadUrl("http://reg.newsapp.example/RegWap2012/regforclient.aspx?client=android");
			break;
		case 1:
			hexunwebview
					.loadUrl("http://reg.newsapp.example/regwap2012/getpasswordforclient.aspx");
			break;
		case 2:
			hexunwebview.loadUrl("http://mt.newsapp.example/19756563/home.aspx?vt=2");
			break;
		case 3:
			hexunwebview.loadUrl("http://weibo.cn/u/1234567890");
			break;
		case 4:
			hexunwebview
					.loadUrl("http://w2h.3g.qq.com/g/s?p=http%3A%2F%2Fti.3g.qq.com%2Fg%2Fs%3Faid%3Dh%26hu%3Dtmoblile");
		default:
			break;
		}
	}

	/**
	 * The spinner is shown here and hidden by onPageFinished, onReceivedError or progress above
	 * 80, whichever comes first.
	 */
	private void initWebview() {
		webviewprogress.setVisibility(View.VISIBLE);
		registWebViewLayout.removeAllViews();
		hexunwebview = new RegistWebView(this);
		// No cache and no saved passwords or form data, so every page is fetched fresh and login
		// forms are not remembered.
		hexunwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		hexunwebview.getSettings().setJavaScriptEnabled(true);
		hexunwebview.getSettings().setSavePassword(false);
		hexunwebview.getSettings().setSaveFormData(false);
		hexunwebview.addJavascriptInterface(this, "javatojs");
		hexunwebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When a link leads to any host other than the registration host, the bridge is
				// removed before loading. Nothing adds it back to this WebView instance, so later
				// pages on that instance do not get it.
				if (!"reg.newsapp.example".equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.removeJavascriptInterface("javatojs");
				}
				// Loads inside the same WebView and returns true, so links never open an outside
				// browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				webviewprogress.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				webviewprogress.setVisibility(View.GONE);
				Toast.makeText(SetsActivity.this, "抱歉，网络连接错误！ ",
						Toast.LENGTH_SHORT).show();
			}
		});
		hexunwebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Hides the spinner once loading passes 80 percent instead of waiting for the page
				// to finish.
				if (newProgress > 80) {
					webviewprogress.setVisibility(View.GONE);
				}
			}
		});
		registWebViewLayout.addView(hexunwebview);
	}

	/**
	 * 从javascript调用
	 * 
	 * @param username
	 */
	@JavascriptInterface
	public void RegDialog(String username) {
		// JavaScript bridge calls do not arrive on the UI thread, so the username is passed
		// through handler and the views are only changed in handleMessage.
		Message m = new Message();
		m.what = 100;
		Bundle data = new Bundle();
		data.putString("username", username);
		m.setData(data);
		handler.sendMessage(m);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs where views may be
	 * changed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 100:
					String username = msg.getData().getString("username");
					Utility.popToastView(SetsActivity.this, "注册成功，用户名："
							+ username, Toast.LENGTH_LONG);
					// Fills the login form with the new username and focuses the password field;
					// popRightView then closes the web panel and shows the account tab.
					mUserText.setText(username);
					mPswText.requestFocus();
					mRegistBtn.setEnabled(false);
					popRightView(1);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener emailListener = new View.OnClickListener() {
		public void onClick(View v) {
			sendEmail();
		}
	};

	/**
	 * 发送邮件
	 */
	private void sendEmail() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		// The recipient address comes from the loginnotice3 string resource, the same text the
		// user tapped.
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { getResources().getString(R.string.loginnotice3) });
		i.putExtra(Intent.EXTRA_SUBJECT, "示例财经客户端");
		try {
			// The chooser lets the user pick a mail app; if none can handle the intent, a toast is
			// shown instead.
			startActivity(Intent.createChooser(i, "请选择邮件客户端软件"));
		} catch (ActivityNotFoundException ex) {
			Utility.popToastView(SetsActivity.this, "尚未安装邮件客户端",
					Toast.LENGTH_LONG);
		}
	}
}
