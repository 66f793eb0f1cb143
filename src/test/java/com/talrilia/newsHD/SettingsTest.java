/*
 * Drives the settings screen and the in-app browser under Robolectric, always starting from the
 * activity Host.start returns and reaching each further screen by clicking a button and taking the
 * activity Host.next hands back. Each test acts like a user: it fills EditText fields with type,
 * clicks views, then waits with await or awaitToast. Both of those run Host.settle in 150 ms
 * rounds until a condition holds or 60 rounds pass. Replies arrive only after such rounds, so
 * checks that follow a click usually go through one of these waits. Login state is read back
 * through LoginUtil.isLogin and the preferences file named user_info.
 */
package com.talrilia.newsHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.activity.basic.GuiderActivity;
import com.talrilia.newsHD.activity.basic.PopDialogActivity;
import com.talrilia.newsHD.activity.basic.SharedPreferencesManager;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.util.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Settings (sign-in, registration, feedback, font size, about) and the in-app browser, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void logInRefusesEmptyAndWrongThenKeepsUser() throws Exception {
		// The account tab of settings holds the login and registration forms. Clicking it first is
		// what makes their fields reachable.
		Activity sets = openSettings(Host.start());
		sets.findViewById(R.id.set_account).performClick();
		// Clicking login with both fields empty shows the account and password checks at once,
		// with no request sent, so no wait is needed before reading them.
		sets.findViewById(R.id.btn_login).performClick();
		assertEquals(View.VISIBLE, sets.findViewById(R.id.account_checked).getVisibility());
		assertEquals("请输入密码", shown(sets, R.id.password_checked));

		// logIn returns only after the refusal toast, so isLogin is read after the reply was
		// handled and not while it is still pending.
		logIn(sets, "demo", "wrong", "账号或密码错误，请重新输入!");
		assertFalse(LoginUtil.isLogin());

		logIn(sets, "demo", "demo123", "登录成功!");
		// After a successful login the logout button shows, and the copy field's hint carries the
		// signed-in name.
		assertEquals(View.VISIBLE, sets.findViewById(R.id.btn_login_out).getVisibility());
		assertEquals("demo", ((EditText) sets.findViewById(R.id.account_input_copy)).getHint().toString());
		// SharedPreferencesManager gives back the typed password, but the raw PASSWORD entry in
		// the same file must differ from it. The file therefore holds the password in another form
		// that the manager turns back.
		SharedPreferencesManager kept = new SharedPreferencesManager();
		kept.readSharedPreferences("user_info");
		assertEquals("demo", kept.getUserName());
		assertEquals("demo123", kept.getPassword());
		assertNotEquals("demo123", sets.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("PASSWORD", ""));
	}

	@Test
	public void logOutClearsUserAndSyncedStocks() throws Exception {
		Activity home = Host.start();
		home.findViewById(R.id.stockBtn).performClick();
		Host.settle(500);
		// Sync while logged out starts the login activity. Logging in there finishes that
		// activity, and the sync then goes on and merges the server's list into
		// Utility.shareStockRecent.
		home.findViewById(R.id.syncBtn).performClick();
		Activity login = Host.next(home);
		logIn(login, "demo", "demo123", "登录成功!");
		assertTrue(login.isFinishing());
		await(() -> Utility.shareStockRecent.contains("2006"));
		// await only waits and never fails by itself; this assertTrue is what fails the test if
		// code 2006 never arrived.
		assertTrue(Utility.shareStockRecent.contains("2006"));

		// The test goes back to the information screen, because openSettings clicks R.id.back on
		// the home.
		home.findViewById(R.id.informationBtn).performClick();
		Host.settle(500);
		Activity sets = openSettings(home);
		sets.findViewById(R.id.set_account).performClick();
		sets.findViewById(R.id.btn_login_out).performClick();
		assertFalse(LoginUtil.isLogin());
		// Logout drops the synced codes and leaves exactly the three default codes, in this order.
		assertEquals(Arrays.asList("2131", "2185", "2318"), Utility.shareStockRecent);
		assertEquals(View.VISIBLE, sets.findViewById(R.id.btn_login).getVisibility());
	}

	/** A '#' in the password: registration must escape it and login must not escape it twice. */
	@Test
	public void registerWithFormChecksFieldsThenLogsIn() throws Exception {
		Activity sets = openSettings(Host.start());
		sets.findViewById(R.id.set_account).performClick();
		// The remainder modulo 100000000 keeps at most eight digits, so each run registers a fresh
		// name. For example, 123456789012 % 100000000 = 56789012 gives u56789012.
		String name = "u" + (System.nanoTime() % 100000000L);
		// A name that starts with a digit fails the name check. Each check reacts to setText
		// alone, without any click.
		type(sets, R.id.username_input, "1" + name);
		assertEquals("首字符非法", shown(sets, R.id.name_check));
		type(sets, R.id.password_input, "pw#2012");
		type(sets, R.id.sure_psw_input, "pw#2013");
		assertEquals("密码不一致", shown(sets, R.id.repsw_check));
		type(sets, R.id.mail_input, "x@");
		assertEquals("邮箱不规范", shown(sets, R.id.mail_check));
		// While any check fails, the register button stays disabled.
		assertFalse(sets.findViewById(R.id.regist).isEnabled());

		// Correcting the three fields one by one enables the button; the next steps then break a
		// single check at a time.
		type(sets, R.id.username_input, name);
		type(sets, R.id.sure_psw_input, "pw#2012");
		type(sets, R.id.mail_input, name + "@example.com");
		assertTrue(sets.findViewById(R.id.regist).isEnabled());
		// a check that fails again holds the button again
		type(sets, R.id.sure_psw_input, "pw#2013");
		assertFalse(sets.findViewById(R.id.regist).isEnabled());
		type(sets, R.id.sure_psw_input, "pw#2012");
		type(sets, R.id.mail_input, "x@");
		assertFalse(sets.findViewById(R.id.regist).isEnabled());
		type(sets, R.id.mail_input, name + "@example.com");
		assertTrue(sets.findViewById(R.id.regist).isEnabled());
		// A successful registration also logs in. The logout button only appears after the reply,
		// hence the wait.
		sets.findViewById(R.id.regist).performClick();
		View out = sets.findViewById(R.id.btn_login_out);
		await(() -> out.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, out.getVisibility());
		assertEquals(name, ((EditText) sets.findViewById(R.id.account_input_copy)).getHint().toString());
	}

	@Test
	public void registerSendsThePhoneNumber() throws Exception {
		Activity sets = openSettings(Host.start());
		sets.findViewById(R.id.set_account).performClick();
		// A fresh name keeps the refusal down to the phone number. Only that toast shows that the
		// phone field reached the request.
		String name = "p" + (System.nanoTime() % 100000000L);
		type(sets, R.id.username_input, name);
		type(sets, R.id.password_input, "pass1");
		type(sets, R.id.sure_psw_input, "pass1");
		type(sets, R.id.phone_num_input, "13800138000");
		type(sets, R.id.mail_input, name + "@example.com");
		sets.findViewById(R.id.regist).performClick();
		awaitToast("手机号已存在，请更换手机号");
		assertFalse(LoginUtil.isLogin());
	}

	@Test
	public void registerForgottenAndPartnerPagesLoadInWebView() throws Exception {
		Activity sets = openSettings(Host.start());
		sets.findViewById(R.id.set_account).performClick();
		// The buttons and urls arrays are paired by index; each button must load the page at the
		// same index.
		int[] buttons = { R.id.btn_regist, R.id.forget, R.id.hexunlogo, R.id.sinalogo, R.id.tencentlogo };
		String[] urls = { "http://reg.newsapp.example/RegWap2012/regforclient.aspx?client=android",
				"http://reg.newsapp.example/regwap2012/getpasswordforclient.aspx", "http://mt.newsapp.example/19756563/home.aspx?vt=2",
				"http://weibo.cn/u/1234567890",
				"http://w2h.3g.qq.com/g/s?p=http%3A%2F%2Fti.3g.qq.com%2Fg%2Fs%3Faid%3Dh%26hu%3Dtmoblile" };
		LinearLayout layout = sets.findViewById(R.id.RegistWebViewLayout);
		// The loop relies on returnbtn removing the WebView, so that getChildAt(0) on the next
		// round is the view just added and not an older one.
		for (int i = 0; i < buttons.length; i++) {
			sets.findViewById(buttons[i]).performClick();
			assertEquals(View.VISIBLE, sets.findViewById(R.id.second_view).getVisibility());
			assertEquals(urls[i], shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
			// fetch checks that the same address really serves a complete HTML page, since the
			// shadow WebView only records the URL.
			assertTrue(fetch(urls[i], null).contains("</html>"));
			sets.findViewById(R.id.returnbtn).performClick();
			// Returning removes the web view and shows the first view again.
			assertEquals(0, layout.getChildCount());
			assertEquals(View.VISIBLE, sets.findViewById(R.id.first_view).getVisibility());
		}
	}

	/** The page's form, sent as the page sends it; the page hands the new name to the app's bridge. */
	@Test
	public void webRegistrationFillsAccountThenLogsIn() throws Exception {
		Activity sets = openSettings(Host.start());
		sets.findViewById(R.id.set_account).performClick();
		sets.findViewById(R.id.btn_regist).performClick();
		WebView web = (WebView) ((LinearLayout) sets.findViewById(R.id.RegistWebViewLayout)).getChildAt(0);
		// The page URL is read from the WebView that the register button just added.
		String url = shadowOf(web).getLastLoadedUrl();
		String form = fetch(url, null);
		// The group captures the form's action attribute; the test fails when the page has no post
		// form.
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(form);
		assertTrue(action.find());
		assertTrue(form.contains("name=\"username\"") && form.contains("name=\"password\"") && form.contains("name=\"email\""));
		String name = "w" + (System.nanoTime() % 100000000L);
		// new URL(base, action) resolves a relative action against the page's address. URLEncoder
		// turns the '#' into %23, the way a form post encodes it.
		String done = fetch(new URL(new URL(url), action.group(1)).toString(),
				"username=" + name + "&password=" + URLEncoder.encode("pw#2012", "UTF-8") + "&email=" + name + "%40example.com");
		// The reply page calls javatojs.RegDialog with the new name; the group captures that word
		// argument.
		Matcher call = Pattern.compile("javatojs\\.RegDialog\\(\"(\\w+)\"\\)").matcher(done);
		assertTrue(call.find());

		// the bridge, as the page's script calls it; a device lets a page call only annotated methods
		Object bridge = shadowOf(web).getJavascriptInterface("javatojs");
		// getMethod finds only public methods, so a bridge method that is not public fails here.
		Method regDialog = bridge.getClass().getMethod("RegDialog", String.class);
		assertTrue(regDialog.isAnnotationPresent(JavascriptInterface.class));
		regDialog.invoke(bridge, call.group(1));
		// The bridge call hands its work to the UI thread, so the app is run for a moment before
		// the form is read.
		Host.settle(300);
		assertEquals(name, ((EditText) sets.findViewById(R.id.account_input)).getText().toString());
		assertEquals(View.VISIBLE, sets.findViewById(R.id.first_view).getVisibility());
		// Logging in with the raw password proves that the stored password kept its '#' unchanged.
		logIn(sets, name, "pw#2012", "登录成功!");
		assertTrue(LoginUtil.isLogin());
	}

	@Test
	public void feedbackRefusesEmptyThenSendsAndClears() throws Exception {
		Activity sets = openSettings(Host.start());
		// An empty text is refused with a toast before any request is sent.
		sets.findViewById(R.id.btn_feedback).performClick();
		awaitToast("反馈内容不能为空!");
		type(sets, R.id.feed_edit, "字体再大一点");
		sets.findViewById(R.id.btn_feedback).performClick();
		awaitToast("反馈成功!");
		// After a successful send the feedback field is cleared.
		assertEquals("", ((EditText) sets.findViewById(R.id.feed_edit)).getText().toString());
	}

	/** Settings from the photo screen after a login prompt was closed: the feedback tab, sent through the photo screen. */
	@Test
	public void settingsFromPhotoScreenSendsFeedback() throws Exception {
		Activity home = Host.start();
		home.findViewById(R.id.stockBtn).performClick();
		Host.settle(500);
		home.findViewById(R.id.syncBtn).performClick();
		// set_close shuts the login prompt that sync opened while logged out, without logging in.
		Host.next(home).findViewById(R.id.set_close).performClick();
		home.findViewById(R.id.photoBtn).performClick();
		Host.settle(500);
		// The photo screen's set button opens settings with the feedback tab already showing.
		home.findViewById(R.id.set).performClick();
		Activity sets = Host.next(home);
		assertEquals(View.VISIBLE, sets.findViewById(R.id.feedback_tab).getVisibility());
		type(sets, R.id.feed_edit, "图集很好看");
		sets.findViewById(R.id.btn_feedback).performClick();
		awaitToast("反馈成功!");
	}

	/** The size chosen in Settings reaches the reader; the reader's own choice survives Settings. */
	@Test
	public void fontSizeKeptAndUsedByReader() throws Exception {
		Activity home = Host.start();
		Activity sets = openSettings(home);
		// size_left picks a size, and closing settings stores it for the reader.
		sets.findViewById(R.id.size_left).performClick();
		sets.findViewById(R.id.set_close).performClick();
		assertTrue(sets.isFinishing());
		Activity article = openArticle(home);
		// getTextSize returns pixels, so the expected sp size goes through sp() with the same
		// display metrics, within 0.01.
		assertEquals(sp(article, 22), ((TextView) article.findViewById(R.id.newstext)).getTextSize(), 0.01f);

		// smallf lowers the reader's size from 22 to 20 sp. Settings opened and closed without a
		// change must leave that 20 in place.
		article.findViewById(R.id.smallf).performClick();
		article.findViewById(R.id.btnback).performClick();
		sets = openSettings(home);
		sets.findViewById(R.id.set_close).performClick();
		article = openArticle(home);
		assertEquals(sp(article, 20), ((TextView) article.findViewById(R.id.newstext)).getTextSize(), 0.01f);
	}

	@Test
	public void aboutShowsVersionMailAndGuide() throws Exception {
		Activity sets = openSettings(Host.start());
		sets.findViewById(R.id.set_about).performClick();
		// The about view must be showing and carry the version line.
		assertTrue(shown(sets, R.id.about_view).contains("版本:1.0.0"));

		sets.findViewById(R.id.set_account).performClick();
		sets.findViewById(R.id.loginnotice3).performClick();
		// The started intent carries the send intent in EXTRA_INTENT, as a chooser does; the mail
		// address is its first recipient.
		Intent send = shadowOf(sets).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("feedback@newsportal.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		sets.findViewById(R.id.set_guider).performClick();
		assertTrue(Host.next(sets) instanceof GuiderActivity);
	}

	@Test
	public void browserOpensUrlNewsWithHistoryButtons() throws Exception {
		Activity home = Host.start();
		ListView right = home.findViewById(R.id.rightlistview);
		// This right-list item's link is a web address, so the click opens the browser activity
		// instead of the reader.
		click(right, "专题：聚焦2012年第四季度经济走势");
		Activity browser = Host.next(home);
		assertTrue(browser instanceof PopDialogActivity);
		WebView web = browser.findViewById(R.id.newscontentwebview);
		assertEquals("http://news.example/special/2012q4.html", shadowOf(web).getLastLoadedUrl());
		// The title bar shows the address itself.
		assertEquals("http://news.example/special/2012q4.html", shown(browser, R.id.titletext));

		// the page's link is followed as the web engine would: the client loads it, then history grows
		shadowOf(web).pushEntryToHistory("http://news.example/special/2012q4.html");
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		// The client hook gets the link first, and then the history grows. This is the order in
		// which the web engine would act.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/2012/1105/131000101.html");
		shadowOf(web).pushEntryToHistory("http://news.example/2012/1105/131000101.html");
		Host.settle(200);
		// one press of the device's Back key, on a third page, goes back one page (the web engine,
		// absent here, hands both of its key events to the view's key listener)
		shadowOf(web).pushEntryToHistory("http://news.example/2012/1105/131000102.html");
		// View keeps its key listener in the private mListenerInfo and offers no getter, so
		// reflection reads it.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// DOWN and UP together must cause exactly one goBack, so the listener acts on only one of
		// the two events.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		Button back = browser.findViewById(R.id.btnback);
		assertEquals(R.drawable.btnback, shadowOf(back.getBackground()).getCreatedFromResId());
		back.performClick();
		// The count is two: one from the Back key and one from this button.
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		browser.findViewById(R.id.btnforward).performClick();
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		browser.findViewById(R.id.btnrefresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		browser.findViewById(R.id.btnclose).performClick();
		assertTrue(browser.isFinishing());
	}

	/** A share asks for the login, then goes on with the stored (encrypted) password and shows the microblog page. */
	@Test
	public void shareAsksLoginThenGoesOnToTheSharePage() throws Exception {
		Activity article = openArticle(Host.start());
		// Sharing while logged out starts the login activity with the login tab showing.
		article.findViewById(R.id.btnshare).performClick();
		Activity login = Host.next(article);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_tab).getVisibility());
		logIn(login, "张明", "zm2012", "登录成功,正在分享到和讯微博...");
		assertTrue(login.isFinishing());
		// dialog scans every shown dialog for the title on each round until the success dialog
		// appears.
		await(() -> dialog("成功提示") != null);
		AlertDialog done = dialog("成功提示");
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(200);
		// The positive button opens the browser activity on the share page.
		Activity browser = Host.next(article);
		WebView web = browser.findViewById(R.id.newscontentwebview);
		assertEquals("http://weibo.example/10002", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * Settings opens from the home's R.id.back button, and Host.next returns the activity that
	 * click started.
	 */
	private static Activity openSettings(Activity home) throws Exception {
		home.findViewById(R.id.back).performClick();
		return Host.next(home);
	}

	/** Opens the first article of the home's left list. */
	private static Activity openArticle(Activity home) throws Exception {
		ListView left = home.findViewById(R.id.leftlistview);
		// Header views come before the articles, so the list has news only once its count exceeds
		// the header count.
		await(() -> left.getCount() > left.getHeaderViewsCount());
		// getItemAtPosition at the header count is the first article; clicking goes through its
		// title.
		click(left, ((NewsEntityData) left.getItemAtPosition(left.getHeaderViewsCount())).getTitle());
		Activity article = Host.next(home);
		TextView title = article.findViewById(R.id.newstitle);
		// The article screen fills its title after loading, so a non-empty title means the content
		// has arrived.
		await(() -> title.length() > 0);
		return article;
	}

	/**
	 * Clicks an item by title once it is in the adapter. Adapter position i maps to child index i
	 * minus the first visible position.
	 */
	private static void click(ListView list, String title) throws InterruptedException {
		await(() -> position(list, title) >= 0);
		int i = position(list, title);
		assertTrue("no item " + title, i >= 0);
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
	}

	/**
	 * A linear scan that skips items that are not NewsEntityData, such as headers. It returns -1
	 * when no title matches.
	 */
	private static int position(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof NewsEntityData && title.equals(((NewsEntityData) item).getTitle())) {
				return i;
			}
		}
		return -1;
	}

	/** The shown dialog with the title, or null. */
	private static AlertDialog dialog(String title) {
		// String.valueOf turns a missing title into "null" rather than throwing, so dialogs
		// without a title simply never match.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** Logs in and waits for the toast the reply brings. */
	private static void logIn(Activity sets, String name, String password, String reply) throws Exception {
		type(sets, R.id.account_input, name);
		type(sets, R.id.psw_input, password);
		sets.findViewById(R.id.btn_login).performClick();
		awaitToast(reply);
	}

	/** A web page from the stand-in (a form sent when given), as the web view would load it; its body, after a 200. */
	private static String fetch(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * setText fires the field's text watchers, which is how the registration checks run without a
	 * click.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The text of a shown TextView. */
	private static String shown(Activity activity, int id) {
		TextView view = activity.findViewById(id);
		assertEquals(View.VISIBLE, view.getVisibility());
		return view.getText().toString();
	}

	/** Lets the requests run until the app has shown the toast (at most about 10 s). */
	private static void awaitToast(String text) throws InterruptedException {
		await(() -> ShadowToast.showedCustomToast(text, R.id.toast_view));
		assertTrue("toast " + text, ShadowToast.showedCustomToast(text, R.id.toast_view));
	}

	/**
	 * Waits at most 60 × 150 = 9000 ms of settling and returns silently when time runs out;
	 * callers assert afterwards.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
			Host.settle(150);
		}
	}

	/**
	 * Converts sp to pixels with the activity's display metrics, so it matches what
	 * TextView.getTextSize reports.
	 */
	private static float sp(Activity activity, int size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
	}
}
