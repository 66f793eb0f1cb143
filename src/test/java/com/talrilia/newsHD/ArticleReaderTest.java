/*
 * Drives the article reader through the app's own screens under Robolectric, as a user would. Each
 * test starts the app with Host, taps a home row or a column cell, and launches whatever activity
 * that tap asked for. Host.settle then runs the main looper while the app's threads fetch from the
 * server that Host starts. Taps become item clicks built from the adapter's views, and drags
 * become timed touch sequences. Results are read back from the reader's views and side lists, so
 * every assertion sees only what is shown after the wait.
 */
package com.talrilia.newsHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.activity.basic.PopDialogActivity;
import com.talrilia.newsHD.activity.basic.SetsActivity;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The article reader (NewsContentActivity), opened from the news home as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {

	/** Job 1: a news article and, from the home video tile, a video article. */
	@Test
	public void readsArticleAndVideoArticle() throws Exception {
		Activity home = Host.start();
		ListView top = (ListView) home.findViewById(R.id.topnewslistview);
		// The first row after the list's headers; its title is read before the tap so it can be
		// compared with the reader's title.
		String picked = title(top, top.getHeaderViewsCount());
		Activity reader = pick(home, top, top.getHeaderViewsCount());
		assertEquals(picked, text(reader, R.id.newstitle));
		assertEquals("来源：本站综合", text(reader, R.id.newsmedia));
		assertEquals("发布日期：2012-11-05 10:12", text(reader, R.id.newstime));
		assertTrue(text(reader, R.id.newstext).startsWith("沪深两市今日小幅高开"));
		ImageView img = (ImageView) reader.findViewById(R.id.img);
		assertEquals(View.VISIBLE, img.getVisibility());
		assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());
		// Checked after pick's settle, so the article load has already ended.
		assertEquals(View.INVISIBLE, reader.findViewById(R.id.newsprogress).getVisibility());

		// Back finishes only the reader; home stays alive, so its video list can be used next.
		reader.findViewById(R.id.btnback).performClick();
		assertTrue(reader.isFinishing());
		ListView videos = (ListView) home.findViewById(R.id.topvideo);
		// The video list is picked at raw position 0, with no header offset unlike the top list.
		Activity video = pick(home, videos, 0);
		assertEquals("午盘点评：券商股领涨 沪指小幅收涨", text(video, R.id.newstitle));
		assertEquals("来源：财经频道", text(video, R.id.newsmedia));
		assertEquals(View.VISIBLE, video.findViewById(R.id.videostart).getVisibility());
		assertEquals("视频播放列表", text(video, R.id.list0text));
		// A video article's side list 0 is its play list; titles leaves out header and footer, so
		// 17 is the number of video rows.
		assertEquals(17, titles(list(video, 0)).size());
	}

	/** Job 2: the side lists of a column article: pick, pull to refresh, load more. */
	@Test
	public void sideListsPickRefreshAndLoadMore() throws Exception {
		// Column cell 9 leads to an article whose three side lists are all filled.
		Activity reader = fromColumn(9);
		ListView hot = list(reader, 0);
		ListView latest = list(reader, 1);
		ListView cases = list(reader, 2);
		assertEquals(20, titles(hot).size());
		assertEquals(20, titles(latest).size());
		assertEquals(5, titles(cases).size());
		assertEquals("理财案例", text(reader, R.id.list2text));

		// Tapping a side-list row reloads the same reader in place: after settling, this reader's
		// title shows the picked row.
		String other = title(latest, 3);
		tap(latest, 3);
		Host.settle(2000);
		assertEquals(other, text(reader, R.id.newstitle));

		// Dragging down from y=5 to y=600 pulls the cases list past its header and starts a
		// refresh; the header shows the loading text, returns to the pull text after settling, and
		// the count stays 5.
		drag(cases, 5, 600);
		TextView header = (TextView) cases.findViewById(R.id.pull_to_refresh_text);
		assertEquals("加载中...", header.getText().toString());
		Host.settle(2000);
		assertEquals("下拉可刷新...", header.getText().toString());
		assertEquals(5, titles(cases).size());

		// Footer views are compared by identity: latest and hot each have their own footer.
		View foot = latest.getAdapter().getView(latest.getCount() - 1, null, latest);
		assertNotEquals(foot, hot.getAdapter().getView(hot.getCount() - 1, null, hot));
		// Up to eight short upward drags, from near the bottom to y=5, scroll latest until its
		// last position is visible; the loop stops early once it is.
		for (int i = 0; i < 8 && latest.getLastVisiblePosition() < latest.getCount() - 1; i++) {
			drag(latest, latest.getHeight() - 5, 5);
		}
		// A final 55-pixel upward drag at the end of the list (height-5 to height-60) starts load
		// more.
		drag(latest, latest.getHeight() - 5, latest.getHeight() - 60);
		Host.settle(2000);
		// Load more appends one row (20 to 21), keeps the same footer view last, and leaves hot at
		// 20.
		assertEquals(21, titles(latest).size());
		assertEquals(foot, latest.getAdapter().getView(latest.getCount() - 1, null, latest));
		assertEquals(20, titles(hot).size());
	}

	/** Job 3: hide and show the list panel; the layout follows the orientation. */
	@Test
	public void listPanelAndOrientation() throws Exception {
		Activity reader = fromHome();
		View panel = reader.findViewById(R.id.newsviewlist);
		// hidebtn toggles the panel between GONE and VISIBLE on each click.
		reader.findViewById(R.id.hidebtn).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		reader.findViewById(R.id.hidebtn).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		// onConfigurationChanged is called directly, so the reader applies the portrait
		// configuration without being recreated.
		RuntimeEnvironment.setQualifiers("+port");
		reader.onConfigurationChanged(reader.getResources().getConfiguration());
		View panelLayout = reader.findViewById(R.id.newsviewlistlayout);
		// In portrait the panel layout starts INVISIBLE and hidebtn is hidden too; hidebtn2 shows
		// the panel and hidebtn1 hides it.
		assertEquals(View.INVISIBLE, panelLayout.getVisibility());
		assertEquals(View.INVISIBLE, reader.findViewById(R.id.hidebtn).getVisibility());
		reader.findViewById(R.id.hidebtn2).performClick();
		assertEquals(View.VISIBLE, panelLayout.getVisibility());
		reader.findViewById(R.id.hidebtn1).performClick();
		assertEquals(View.INVISIBLE, panelLayout.getVisibility());

		// Back in landscape the panel layout and hidebtn are VISIBLE again, even though hidebtn1
		// last hid the panel.
		RuntimeEnvironment.setQualifiers("+land");
		reader.onConfigurationChanged(reader.getResources().getConfiguration());
		assertEquals(View.VISIBLE, panelLayout.getVisibility());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.hidebtn).getVisibility());
	}

	/** Job 4: A+ and A- step the body between 18, 20 and 22, kept for the next article. */
	@Test
	public void fontSizeStepsAndIsKept() throws Exception {
		Activity home = Host.start();
		ListView top = (ListView) home.findViewById(R.id.topnewslistview);
		Activity reader = pick(home, top, top.getHeaderViewsCount());
		TextView body = (TextView) reader.findViewById(R.id.newstext);
		// Starts at 20. A second A+ at 22 stays at 22, and three A- clicks from 22 go 20, 18, 18,
		// so both ends are clamped.
		assertEquals(20f, body.getTextSize(), 0.01);
		reader.findViewById(R.id.bigf).performClick();
		assertEquals(22f, body.getTextSize(), 0.01);
		reader.findViewById(R.id.bigf).performClick();
		assertEquals(22f, body.getTextSize(), 0.01);
		for (int i = 0; i < 3; i++) {
			reader.findViewById(R.id.smallf).performClick();
		}
		assertEquals(18f, body.getTextSize(), 0.01);

		reader.findViewById(R.id.btnback).performClick();
		// The next headline, one row below the first, opens a fresh reader that starts at 18, so
		// the size outlives the activity.
		Activity next = pick(home, top, top.getHeaderViewsCount() + 1);
		assertEquals(18f, ((TextView) next.findViewById(R.id.newstext)).getTextSize(), 0.01);
	}

	/** Job 5: the play button of a video article opens the player with its video. */
	@Test
	public void videoArticleOpensPlayer() throws Exception {
		Activity home = Host.start();
		ListView videos = (ListView) home.findViewById(R.id.topvideo);
		// Video row 1 is picked; its player intent carries the video URL and an id extra of 200.
		Activity reader = pick(home, videos, 1);
		reader.findViewById(R.id.videostart).performClick();
		Intent play = shadowOf(reader).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://media.example/video/132000102_m.mp4", play.getStringExtra("videourl"));
		assertEquals(200, play.getIntExtra("id", 0));
		// Clicking the image starts the player with the same URL as the play button.
		reader.findViewById(R.id.img).performClick();
		assertEquals(play.getStringExtra("videourl"), shadowOf(reader).getNextStartedActivity().getStringExtra("videourl"));
	}

	/** Job 6: share; not logged in the login page comes first and the share follows the login. */
	@Test
	public void shareLogsInFirstThenPosts() throws Exception {
		Activity reader = fromHome();
		// With no login, share starts the SetsActivity login screen instead of posting.
		reader.findViewById(R.id.btnshare).performClick();
		Activity login = Host.next(reader);
		assertTrue(login instanceof SetsActivity);
		((EditText) login.findViewById(R.id.account_input)).setText("demo");
		((EditText) login.findViewById(R.id.psw_input)).setText("demo123");
		login.findViewById(R.id.btn_login).performClick();
		// After the login the share runs without another click, and the latest dialog reports
		// success.
		Host.settle(2500);
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertTrue(Host.text(done.getWindow().getDecorView()).contains("分享成功!"));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(200);
		// Confirming the dialog starts PopDialogActivity with a page URL. The page fetched from it
		// holds the article title followed by its link, which checks what was posted.
		Intent page = shadowOf(reader).getNextStartedActivity();
		assertEquals(PopDialogActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://weibo.example/10001", page.getStringExtra("url"));
		assertTrue(fetch(page.getStringExtra("url")).contains(text(reader, R.id.newstitle)
				+ "http://news.example/2012/1105/131000201.html"));

		// A second share, for another article picked from side list 1, shows a new dialog and
		// starts no login screen, so the login is remembered.
		ListView side = list(reader, 1);
		tap(side, 2);
		Host.settle(2000);
		reader.findViewById(R.id.btnshare).performClick();
		Host.settle(2000);
		assertTrue(ShadowDialog.getLatestDialog() != done && ShadowDialog.getLatestDialog().isShowing());
		Intent next = shadowOf(reader).peekNextStartedActivity();
		// Null means nothing was started, which also passes.
		assertFalse(next != null && SetsActivity.class.getName().equals(next.getComponent().getClassName()));
	}

	/** A column article is fetched once: its side-list requests do not send the detail again. */
	@Test
	public void columnArticleIsFetchedOnce() throws Exception {
		fromColumn(0);
		int details = 0;
		// Scans every broadcast sent during the run; intents without requestID read as 0 and never
		// match the detail command.
		for (Intent reply : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (reply.getIntExtra("requestID", 0) == R.string.COMMAND_NEWS_DETAIL) {
				details++;
			}
		}
		assertEquals(1, details);
	}

	/** Starts the app and opens the first headline of the news home. */
	private static Activity fromHome() throws Exception {
		Activity home = Host.start();
		ListView top = (ListView) home.findViewById(R.id.topnewslistview);
		return pick(home, top, top.getHeaderViewsCount());
	}

	/** Starts the app, picks a cell of the home's column menu and opens the column's first article. */
	private static Activity fromColumn(int cell) throws Exception {
		Activity home = Host.start();
		home.findViewById(R.id.menu).performClick();
		// The menu opens a popup window; its grid of column cells is found through the latest
		// popup Robolectric recorded.
		AdapterView<?> cells = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gridview);
		tap(cells, cell);
		Host.settle(2500);
		// After the column loads, cell 0 of the home's basicGridView is its first article.
		return pick(home, (AdapterView<?>) home.findViewById(R.id.basicGridView), 0);
	}

	/** Clicks an item of a list on the given screen and starts the reader it asks for. */
	private static Activity pick(Activity from, AdapterView<?> list, int position) throws Exception {
		// The tap only records an intent; Host.next launches it as a new activity, and settle lets
		// its fetches finish. If the tap starts nothing, Host.next fails on a null intent.
		tap(list, position);
		Activity reader = Host.next(from);
		Host.settle(2500);
		return reader;
	}

	/** A tap on the list's row at the position (headers included). */
	private static void tap(AdapterView<?> list, int position) {
		// getView builds a fresh row for the click, so off-screen positions can be tapped; the id
		// comes from the adapter at the same position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	private static ListView list(Activity reader, int n) {
		// n selects side list 0, 1 or 2; any other n throws ArrayIndexOutOfBoundsException.
		return (ListView) reader.findViewById(new int[] {R.id.newsviewlist0, R.id.newsviewlist1, R.id.newsviewlist2}[n]);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String title(AdapterView<?> list, int position) {
		// Only row positions hold NewsEntityData, so this is meant for positions between header
		// and footer.
		return ((NewsEntityData) list.getItemAtPosition(position)).getTitle();
	}

	/** The titles of a list's rows, without its header and footer. */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		// With 1 header, 1 footer and a count of 22, positions 1 to 20 give 20 titles.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(title(list, i));
		}
		return out;
	}

	/** The page at the URL, as the web view would load it. */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A finger drag from one height of the view to another, then the looper runs the scroll. */
	private static void drag(View view, float fromY, float toY) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		// Ten moves, 30 ms apart, go in equal steps: from 5 to 600 each step adds 59.5 px, and UP
		// comes at 400 ms at the end point.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, toY, 0));
		// Lets the list's scroll, and any refresh or load the drag starts, take effect.
		Host.settle(300);
	}
}
