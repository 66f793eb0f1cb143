/*
 * Robolectric tests that drive the main StockViewGroupActivity through clicks, key events and
 * touch events, each starting from Host. They check the scroll layout control's current screen,
 * the text under each screen's root view, dialogs caught by ShadowAlertDialog and the activities
 * the window asks to start. Two tests open loopback server sockets of their own, to control when a
 * server answers and what it says. One test sets a field of CheckNetwork by reflection so that its
 * WAP probe meets a refused port. The private helpers search and gesture build the input that
 * several tests share.
 */
package com.talrilia.newsHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.GuiderActivity;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.ApplicationDialogUtils;
import com.talrilia.newsHD.com.ProgressFormatDialog;
import com.talrilia.newsHD.network.CheckNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The main window: menu, screens, search panel, quit, guide, screen gate, service and update. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

	@Test
	public void opensOnNewsHomeWithMenu() throws Exception {
		// Screen 0 is where the window opens; the menu and the photo button must be on screen
		// there, and the info layout must already hold the given headline.
		StockViewGroupActivity a = (StockViewGroupActivity) Host.start();
		assertEquals(0, a.getViewGroupScrollLayoutControl().getCurScreen());
		assertTrue(a.findViewById(R.id.menuLayout).isShown());
		assertTrue(a.findViewById(R.id.photoBtn).isShown());
		assertTrue(Host.text(a.findViewById(R.id.infoLayout)).contains("沪指小幅高开 券商板块领涨两市"));
	}

	@Test
	public void menuButtonsSwitchScreens() throws Exception {
		StockViewGroupActivity a = (StockViewGroupActivity) Host.start();
		// The four arrays pair by index. Pressing buttons[i] must bring screen screens[i] forward
		// and show shown[i] somewhere under roots[i]. For example, i = 0 presses the stock button,
		// expects screen 1 and looks for the text under stockLayout. The info button comes last,
		// so the loop ends back on screen 0.
		int[] buttons = { R.id.stockBtn, R.id.marketBtn, R.id.videoBtn, R.id.photoBtn, R.id.informationBtn };
		int[] roots = { R.id.stockLayout, R.id.marketLayout, R.id.videoLayout, R.id.photoLayout, R.id.infoLayout };
		int[] screens = { 1, 2, 3, 4, 0 };
		String[] shown = { "浦发银行", "恒生指数", "午盘点评", "组图：秋收时节农民忙", "头条新闻" };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			// Each press waits before asserting so that the screen's data can arrive and be drawn;
			// the assertion message is the text that was expected.
			Host.settle(2000);
			assertEquals(screens[i], a.getViewGroupScrollLayoutControl().getCurScreen());
			assertTrue(shown[i], Host.text(a.findViewById(roots[i])).contains(shown[i]));
		}
	}

	@Test
	public void searchFiltersCodesAndOpensQuote() throws Exception {
		StockViewGroupActivity a = (StockViewGroupActivity) Host.start();
		ListView list = search(a, "贵州茅台");
		// Typing the full name narrows the list to one row. Its label joins the name and the code
		// with two spaces and spaced parentheses.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("贵州茅台  ( 600519 )", ((TextView) row.findViewById(R.id.searchStockView)).getText().toString());
		// Clicking the row moves to screen 1, hides the search panel and shows the quote header,
		// where the parentheses around the code carry no inner spaces.
		list.performItemClick(row, 0, 0);
		Host.settle(2000);
		assertEquals(1, a.getViewGroupScrollLayoutControl().getCurScreen());
		assertFalse(a.findViewById(R.id.searchLayout1).isShown());
		assertTrue(Host.text(a.findViewById(R.id.stockLayout)).contains("贵州茅台  (600519)"));
	}

	@Test
	public void searchRowAddsToMyStocks() throws Exception {
		StockViewGroupActivity a = (StockViewGroupActivity) Host.start();
		ListView list = search(a, "601318");
		View add = list.getChildAt(0).findViewById(R.id.addStockBtn);
		// Adding 601318 from its search row must put the inner code "2006" into
		// Utility.shareStockRecent and disable the row's add button.
		add.performClick();
		assertTrue(Utility.shareStockRecent.contains("2006"));
		assertFalse(add.isEnabled());
	}

	@Test
	public void backAsksToQuit() throws Exception {
		Activity a = Host.start();
		// A back key press must raise the quit dialog; pressing its positive button must finish
		// the activity.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.settle(300);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		assertTrue(a.isFinishing());
	}

	@Test
	public void firstRunShowsGuideLaterRunsDoNot() throws Exception {
		Activity a = Host.start();
		// On a first run the window starts GuiderActivity, which Host.next hands back.
		Activity guide = Host.next(a);
		assertTrue(guide instanceof GuiderActivity);
		ViewFlipper flipper = (ViewFlipper) guide.findViewById(R.id.flipper);
		assertEquals(4, flipper.getChildCount());
		// A fling from x 900 to 500 turns the four-page flipper to page 1. The next gesture, with
		// dx 0, is a tap at x 600 and finishes the guide. A later start must then ask for no
		// activity at all.
		gesture(guide, 900, 400, 400);
		assertEquals(1, flipper.getDisplayedChild());
		gesture(guide, 600, 600, 0);
		Host.settle(500);
		assertTrue(guide.isFinishing());
		Activity again = Host.start();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
	public void smallScreenWarnsOnFirstRun() throws Exception {
		// With a 1024 by 768 landscape mdpi configuration, the first start shows the exitInfo
		// warning instead of starting the guide.
		Activity a = Host.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.exitInfo), shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void answerForHiddenScreenIsKept() throws Exception {
		StockViewGroupActivity a = (StockViewGroupActivity) Host.start();
		// Market and then video are pressed without waiting, so the market answer arrives while
		// another screen is shown. The market list must still be filled.
		a.findViewById(R.id.marketBtn).performClick();
		a.findViewById(R.id.videoBtn).performClick();
		Host.settle(2500);
		assertEquals(3, a.getViewGroupScrollLayoutControl().getCurScreen());
		assertTrue(Host.text(a.findViewById(R.id.videoLayout)).contains("午盘点评"));
		assertTrue(((ListView) a.findViewById(R.id.marketListView)).getAdapter().getCount() > 0);
	}

	@Test
	public void updateCheckOffersDownload() throws Exception {
		// The first start and Host.prepare come before the second start, whose update check must
		// offer a dialog naming version 1.0.1.
		Host.start();
		Host.prepare();
		Host.settle(1000);
		Activity a = Host.start();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("1.0.1"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		// Accepting the offer shows a ProgressFormatDialog. The file's length is taken from the
		// package on disk.
		ProgressFormatDialog progress = (ProgressFormatDialog) ShadowDialog.getLatestDialog();
		long size = new File("stubs/data/apk/newsHD.apk").length();
		Host.settle(1500);
		// After the download, both the maximum and the progress must equal that length, so the
		// size from the server and the last count sent by sendSize agree.
		assertEquals(size, progress.getMax());
		assertEquals(size, progress.getProgress());
		// The window then finishes and asks to install an APK file with the same length.
		assertTrue(a.isFinishing());
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(size, new File(install.getData().getPath()).length());
	}

	@Test
	public void updateDownloadLeavesTheScreenFreeWhileTheServerIsSlow() throws Exception {
		Activity a = Host.start();
		// Port 0 lets the system pick a free loopback port, and a backlog of 1 is enough for the
		// single download connection.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// takes the connection and answers only after two seconds, that there is no such file
			new Thread(() -> {
				try (Socket s = slow.accept()) {
					Thread.sleep(2000);
					s.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
				} catch (Exception e) {
				}
			}).start();
			long start = System.currentTimeMillis();
			new ApplicationDialogUtils().showDownLoadProgressDialog(a,
					"http://" + slow.getInetAddress().getHostAddress() + ":" + slow.getLocalPort() + "/newsHD.apk");
			// The call must return in under one second although the server waits two. This works
			// because FileDownLoaderUtil connects on its own thread and getFileSize never waits
			// for the network.
			assertTrue(System.currentTimeMillis() - start < 1000);
			// After three seconds the 404 has failed the download, and the failure dialog must
			// carry the given message.
			Host.settle(3000);
			assertEquals("file download falsed  ,Please try again",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void noNetworkShowsDialog() throws Exception {
		Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		// With no active network info, launching the app's launch intent must show the no-network
		// dialog.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Host.settle(500);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前没有可用网络,请检查网络设置!", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void networkProbeKeepsLateHttpAnswer() throws Exception {
		Host.prepare();
		// systemConnection starts at -1. After the WAP probe fails and the HTTP probe runs, it
		// must hold OPTION_NET_HTTP.
		Utility.systemConnection = -1;
		CheckNetwork probe = new CheckNetwork();
		// the WAP route fails first (a refused port here, never the real gateway)
		ReflectionHelpers.setField(probe, "wapUrl", "http://127.0.0.1:9/version?pid=1011");
		probe.checkWapConn();
		probe.checkHttpConn();
		assertEquals(Utility.OPTION_NET_HTTP, Utility.systemConnection);
	}

	/** Opens the search panel from the home screen's search button and types the text. */
	private static ListView search(Activity a, String text) throws Exception {
		// The home screen's search button must reveal searchLayout1 before any text is typed.
		a.findViewById(R.id.infosearch).performClick();
		assertTrue(a.findViewById(R.id.searchLayout1).isShown());
		// under Robolectric Activity.getCurrentFocus() is only what a test sets; a device gives the window's
		shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus());
		((EditText) a.findViewById(R.id.stockSearchEdit1)).setText(text);
		// The wait gives the filtered list time to be built before it is returned.
		Host.settle(300);
		return (ListView) a.findViewById(R.id.searchListView1);
	}

	/** A touch from x to x - dx: a fling when dx is large, a tap when it is 0. */
	private static void gesture(Activity a, float x, float y, float dx) {
		// All three events share the down time t. The move at t + 20 sits halfway, so the view
		// sees motion before the up at t + 40. For example, x 900 and dx 400 give the points 900,
		// 700 and 500. With dx 0 no move is sent, and down and up fall on the same point.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (dx != 0) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - dx / 2, y, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - dx, y, 0));
	}
}
