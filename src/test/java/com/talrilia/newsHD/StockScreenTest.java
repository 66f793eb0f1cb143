/*
 * Drives the app's stocks screen under Robolectric. Each test starts the app through Host and
 * usually switches to the stocks screen with open(), then clicks, types, drags and taps the real
 * views. It checks shown texts, list counts, toasts and text drawn on a canvas. Loading runs
 * inside the app, so checks go through await, which keeps calling Host.settle until a supplier's
 * value equals the expected one or 20 seconds pass. Helpers find views by what they show rather
 * than by fixed position. A test that deletes from the logged-in account's list adds the row back
 * and syncs again, so the other tests see the list they expect.
 */
package com.talrilia.newsHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.activity.basic.SetsActivity;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.data.resolver.impl.StockDataContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/** The stocks screen (screen 1, StockView) from the app's start, on the stand-in's quotes. */
@RunWith(RobolectricTestRunner.class)
public class StockScreenTest {

	@Test
	public void rankingsListEachBlockSortAndPageIn() throws Exception {
		Activity a = open();
		ListView list = ranking(a);
		// The full ranking holds 36 rows before any block tab is chosen.
		assertEquals(36, list.getCount());
		assertEquals("民生银行", name(list, 0));
		// Position 30 is below the count, but its row is not loaded until a scroll, so name()
		// returns null for it.
		assertNull("rows past the first page wait for a scroll", name(list, 30));
		// tabs and firsts are parallel arrays: clicking the i-th tab must give the i-th "first
		// name of count" string. The last tab brings back all 36 rows.
		int[] tabs = {R.id.stockHABtn, R.id.stockSABtn, R.id.stockHBBtn, R.id.stockSBBtn, R.id.stockZXBtn,
				R.id.stockCYBtn, R.id.stockQZBtn, R.id.stockHYBtn, R.id.stockHSABtn};
		String[] firsts = {"民生银行 of 18", "长安汽车 of 18", "老凤祥B of 2", "长安B of 2", "比亚迪 of 3", "东方财富 of 3",
				"江铜CWB1 of 1", "保险行业 of 3", "民生银行 of 36"};
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			// Joining the name and the count into one string makes await wait for both the block's
			// first row and its total, not just one of them.
			await(firsts[i], () -> name(list, 0) + " of " + list.getCount());
		}
		// The price column header is found by its tag text. Each click reverses the sort, so the
		// second click puts a different stock first.
		View price = a.findViewById(R.id.stockListViewLayout).findViewWithTag("现  价");
		price.performClick();
		await("贵州茅台", () -> name(list, 0));
		price.performClick();
		await("京东方A", () -> name(list, 0));

		// Dragging 600 px upward from near the bottom scrolls toward the end and loads the rest.
		// Position 35 is the last of 36, which holds the stock that led the opposite sort.
		drag(list, 0, 600);
		await("贵州茅台", () -> name(list, 35));
		int first = list.getFirstVisiblePosition();
		// The toast counts rows from 1. For example, first visible position 30 with 6 children
		// gives the range 31~36.
		assertEquals("共36条,当前显示" + (first + 1) + "~" + (first + list.getChildCount()) + "条", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sideDragOfTheRankingTableOpensNoRow() throws Exception {
		Activity a = open();
		String shown = text(a, R.id.timeStockName);
		// dx of -300 with dy 0 is a pure sideways drag. The stock name header must stay unchanged,
		// showing that the drag did not open a row.
		drag(ranking(a), -300, 0);
		Host.settle(500);
		assertEquals(shown, text(a, R.id.timeStockName));
	}

	@Test
	public void quoteWithChartFromNewsHomeRowAndSearch() throws Exception {
		Activity a = Host.start();
		// the news home's my-stocks list opens the index on the stocks screen (toRT, LAYOUT_RT_ZS)
		ListView home = listShowing(a.getWindow().getDecorView(), "沪深300");
		// Copies the window's focus into the activity before the click, as a device would report
		// it.
		focusAsOnDevice(a);
		clickRow(home, "沪深300");
		await("2254.10", () -> text(a, R.id.closePrice));
		assertEquals("沪深300  (000300)", text(a, R.id.timeStockName));
		// An index quote hides the add-to-my-stocks control.
		assertFalse(a.findViewById(R.id.addStock).isShown());
		await(true, () -> Host.text(a.findViewById(R.id.leftNewsLayout)).contains("沪指半日小幅上涨"));

		a.findViewById(R.id.backBtn).performClick();
		Host.settle(300);
		ListView list = ranking(a);
		clickRow(list, "平安银行");
		await("14.05", () -> text(a, R.id.closePrice));
		// Position 5 is the row the click above hit. Its attributes are compared with the quote
		// header.
		StockDataContext row = (StockDataContext) list.getAdapter().getItem(5);
		assertEquals("平安银行  (000001)", text(a, R.id.timeStockName));
		// Attribute 5 with any '+' removed must equal the new price. Attribute 7 must equal the
		// change shown, before its '%'.
		assertEquals(row.getAttributeByID(5).replace("+", ""), text(a, R.id.newPrice));
		assertEquals(row.getAttributeByID(7).replace("+", "") + "%", text(a, R.id.markUp));
		assertFalse(text(a, R.id.volume).isEmpty());
		assertEquals("2012-11-05 15:00", text(a, R.id.stockTime));

		// a tap at three quarters of the width shows a minute after 13:00; a double tap hides it
		View chart = a.findViewById(R.id.timeImageView);
		// y is 30% down the chart, inside the plot, for both the tap and the double tap.
		int y = chartY(a, 0.3f);
		// For example, a chart 472 px wide gives an x 60 + 400 × 0.75 = 360 px from its left edge.
		tap(a, chartX(a, 0.75f), y);
		await(true, () -> cursorTime(chart) != null);
		// The hour must be 13 or 14, which is the afternoon half of the chart.
		assertTrue(cursorTime(chart).matches("1[34]:[0-5][0-9]"));
		doubleTap(a, chartX(a, 0.5f), y);
		// After the double tap, no HH:MM text is drawn, so cursorTime returns null.
		await(null, () -> cursorTime(chart));

		a.findViewById(R.id.stockSearchBtn).performClick();
		((EditText) a.findViewById(R.id.stockSearchEdit1)).setText("600519");
		Host.settle(500);
		focusAsOnDevice(a);
		ListView found = a.findViewById(R.id.searchListView1);
		// Clicks the first search result, which is the match for the typed code.
		found.performItemClick(found.getChildAt(0), 0, 0);
		await("215.30", () -> text(a, R.id.closePrice));
		assertEquals("贵州茅台  (600519)", text(a, R.id.timeStockName));
	}

	@Test
	public void stockNewsListAndArticle() throws Exception {
		Activity a = open();
		clickRow(ranking(a), "招商银行");
		// An empty text matches any list, so this finds the first shown ListView in the left news
		// panel.
		ListView news = listShowing(a.findViewById(R.id.leftNewsLayout), "");
		// The expected start is a headline, its time, then the next headline, each ending in a
		// newline as Host.text joins them.
		await(true, () -> Host.text(news).startsWith("银行股估值处于低位 机构建议逢低布局\n2012-11-05 09:50\n招商银行三季度零售业务保持较快增长\n"));
		clickRow(news, "招商银行三季度零售业务保持较快增长");
		await("招商银行三季度零售业务保持较快增长", () -> text(a, R.id.newsContentTitle));
		assertEquals("2012-11-03 18:30  上海证券报", text(a, R.id.newsContentTime));
		assertTrue(text(a, R.id.newsContent).startsWith("招商银行三季报显示"));
		a.findViewById(R.id.newsClose).performClick();
		assertFalse(a.findViewById(R.id.newsContentLayout).isShown());
	}

	@Test
	public void myStocksAddStripEditDeleteAndRestart() throws Exception {
		Activity a = open();
		// Before anything is added, the strip holds three indices.
		assertEquals("上证指数 深证成指 沪深300", strip(a));
		ListView list = ranking(a);
		clickRow(list, "五粮液");
		a.findViewById(R.id.addStockLayout).performClick();
		// Once the stock is added, the same control reads as a delete action.
		assertEquals("从我的自选股删除", text(a, R.id.addText));
		await("上证指数 深证成指 沪深300 五粮液", () -> strip(a));
		a.findViewById(R.id.backBtn).performClick();
		Host.settle(300);
		clickRow(list, "潍柴动力");
		a.findViewById(R.id.addStockLayout).performClick();
		await("上证指数 深证成指 沪深300 五粮液 潍柴动力", () -> strip(a));

		// the strip opens a quote; the edit panel deletes the row chosen (五粮液, row 3)
		clickStrip(a, "深证成指");
		await("8356.40", () -> text(a, R.id.closePrice));
		assertEquals("深证成指  (399001)", text(a, R.id.timeStockName));
		a.findViewById(R.id.stockEditBtn).performClick();
		Host.settle(300);
		ListView edit = a.findViewById(R.id.shareStockListView);
		// Five rows: the three defaults plus the two stocks added above.
		assertEquals(5, edit.getCount());
		View row = edit.getChildAt(3);
		assertTrue(Host.text(row).contains("五粮液"));
		// The row's image is clicked before its delete button in the same row. The second
		// edit-button click then closes the panel.
		row.findViewById(R.id.shareImageView).performClick();
		row.findViewById(R.id.delStockBtn).performClick();
		a.findViewById(R.id.stockEditBtn).performClick();
		await("上证指数 深证成指 沪深300 潍柴动力", () -> strip(a));

		// kept across a restart: saved when stopped, read by the next process
		new Instrumentation().callActivityOnStop(a);
		// Emptying the in-memory list makes the next open rely on what was saved when the activity
		// stopped.
		Utility.shareStockRecent.clear();
		Activity again = open();
		assertEquals("上证指数 深证成指 沪深300 潍柴动力", strip(again));
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void myStocksStripShowsOnASmallScreen() throws Exception {
		Activity a = open();
		// The w800dp-h480dp landscape qualifier sets a small screen. Both the first strip item and
		// the left strip part must have a real height.
		View item = ((ViewGroup) a.findViewById(R.id.stockShareLayout)).getChildAt(0);
		assertTrue(item.getHeight() > 0);
		assertTrue(a.findViewById(R.id.sharestockLeft).getHeight() > 0);
	}

	@Test
	public void editButtonClosesLayerAsATouchDoes() throws Exception {
		Activity a = open();
		logIn(a);
		await(SYNCED, ShadowToast::getTextOfLatestToast);
		await(true, () -> strip(a).contains("中国平安"));
		clickStrip(a, "中国平安");
		await("从我的自选股删除", () -> text(a, R.id.addText));
		a.findViewById(R.id.stockEditBtn).performClick();
		Host.settle(300);
		ListView edit = a.findViewById(R.id.shareStockListView);
		View row = null;
		// Keeps the last row naming the stock. row stays null if no row matches.
		for (int i = 0; i < edit.getChildCount(); i++) {
			row = Host.text(edit.getChildAt(i)).contains("中国平安") ? edit.getChildAt(i) : row;
		}
		row.findViewById(R.id.shareImageView).performClick();
		row.findViewById(R.id.delStockBtn).performClick();
		a.findViewById(R.id.stockEditBtn).performClick();
		// Closing the panel with the edit button also resets the quote's add label, as a touch
		// outside the panel does.
		assertEquals("加入我的自选股", text(a, R.id.addText));
		await(false, () -> strip(a).contains("中国平安"));

		// the deletion reached the server: a sync does not bring it back
		ShadowToast.reset();
		a.findViewById(R.id.syncBtn).performClick();
		await(SYNCED, ShadowToast::getTextOfLatestToast);
		// Gives the merged list time to arrive before checking that the deleted stock stayed gone.
		Host.settle(1500);
		assertFalse(strip(a).contains("中国平安"));
		// the user's list as it was, for the other tests
		ShadowToast.reset();
		// Adds the stock back and syncs, so the account's list matches what other tests expect.
		a.findViewById(R.id.addStockLayout).performClick();
		a.findViewById(R.id.syncBtn).performClick();
		await(SYNCED, ShadowToast::getTextOfLatestToast);
	}

	@Test
	public void syncLogsInFetchesMergesAndAddsBackAlsoAfterRestart() throws Exception {
		Activity a = open();
		logIn(a);
		await(SYNCED, ShadowToast::getTextOfLatestToast);
		await(true, () -> strip(a).contains("中国平安"));

		// after a restart the stored login still signs the sync
		new Instrumentation().callActivityOnStop(a);
		Activity again = open();
		ShadowToast.reset();
		// The sync runs from the new activity with no second login, so the stored login must still
		// be valid.
		again.findViewById(R.id.syncBtn).performClick();
		await(SYNCED, ShadowToast::getTextOfLatestToast);
	}

	@Test
	public void refreshBackAndSearchButton() throws Exception {
		Activity a = open();
		ListView list = ranking(a);
		a.findViewById(R.id.stockRefreshBtn).performClick();
		// A refresh on the ranking reports the range now shown, from 1 to the number of visible
		// rows.
		assertEquals("当前刷新1~" + list.getChildCount() + "条", ShadowToast.getTextOfLatestToast());

		clickRow(list, "长安汽车");
		await("5.46", () -> text(a, R.id.closePrice));
		a.findViewById(R.id.stockRefreshBtn).performClick();
		// After a refresh on the quote, the same stock and close price must remain.
		Host.settle(1000);
		assertEquals("长安汽车  (000625)", text(a, R.id.timeStockName));
		assertEquals("5.46", text(a, R.id.closePrice));
		a.findViewById(R.id.backBtn).performClick();
		assertTrue(a.findViewById(R.id.stockListLayout).isShown());
		assertFalse(a.findViewById(R.id.imageTimeLayout).isShown());
		assertTrue(a.findViewById(R.id.menuLayout).isShown());

		a.findViewById(R.id.stockSearchBtn).performClick();
		assertTrue(a.findViewById(R.id.stockSearchEdit1).isShown());
		focusAsOnDevice(a);
		a.findViewById(R.id.stockSearchBtn).performClick();
		// The search button toggles the search field: a second click hides it again.
		assertFalse(a.findViewById(R.id.stockSearchEdit1).isShown());
	}

	@Test
	public void tradeTimeLabelsStayWhenChartsOfTwoStocksArrive() throws Exception {
		Activity a = open();
		ListView list = ranking(a);
		// a quick change of stock: both charts arrive, the second replacing the first
		clickRow(list, "五粮液");
		// Going back right away lets the first chart load overlap the second. The later chart must
		// still leave the 13:00 label on the time axis.
		a.findViewById(R.id.backBtn).performClick();
		clickRow(list, "潍柴动力");
		await(true, () -> !text(a, R.id.closePrice).isEmpty());
		Host.settle(1500);
		assertTrue(drawn(a.findViewById(R.id.waterLineView)).contains("13:00"));
	}

	@Test
	public void tapPastThinlyTradedCloseKeepsCursor() throws Exception {
		Activity a = open();
		a.findViewById(R.id.stockHBBtn).performClick();
		ListView list = ranking(a);
		// Waits for the B-share block to load, which is checked at position 1 of the ranking.
		await("云赛B股", () -> name(list, 1));
		clickRow(list, "云赛B股");
		await("0.312", () -> text(a, R.id.closePrice));
		View chart = a.findViewById(R.id.timeImageView);
		int y = chartY(a, 0.3f);
		tap(a, chartX(a, 0.1f), y);
		await(true, () -> cursorTime(chart) != null);
		String time = cursorTime(chart);
		// Fraction 1 is the right end of the plot, past the last trade. There the cursor must keep
		// the minute set by the first tap.
		tap(a, chartX(a, 1), y);
		Host.settle(800);
		assertEquals(time, cursorTime(chart));
	}

	@Test
	public void editPanelClosesAfterLogout() throws Exception {
		Activity a = open();
		SetsActivity sets = logIn(a);
		await(SYNCED, ShadowToast::getTextOfLatestToast);
		sets.findViewById(R.id.btn_login_out).performClick();
		// After logout, the edit button opens nothing. Clicking a row then shows the ranking list
		// and no edit panel.
		a.findViewById(R.id.stockEditBtn).performClick();
		Host.settle(300);
		clickRow(ranking(a), "长安汽车");
		assertFalse(a.findViewById(R.id.shareStockLayout).isShown());
		assertTrue(a.findViewById(R.id.stockListLayout).isShown());
	}

	/**
	 * The toast shown when a sync completes. await compares it for exact equality.
	 */
	private static final String SYNCED = "同步是对比并下载示例网站与本地的自选股的合集。同步有延迟，网站上需5分钟后才能查";

	/** Runs the app until the value shows (at most 20 s), then checks it. */
	private static void await(Object expected, Supplier<Object> actual) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Polls every 200 ms of settling until the values match or the 20 s deadline passes.
		while (!Objects.equals(expected, actual.get()) && System.currentTimeMillis() < end) {
			Host.settle(200);
		}
		// Checks once more, so a timeout fails with both the expected and the actual value.
		assertEquals(expected, actual.get());
	}

	/** Starts the app and switches to the stocks screen, with its list and strip loaded. */
	private static Activity open() throws Exception {
		Activity a = Host.start();
		a.findViewById(R.id.stockBtn).performClick();
		// name() is null and the strip is empty until each has loaded. Both must be ready before a
		// test uses the screen.
		await(true, () -> name(ranking(a), 0) != null && !strip(a).isEmpty());
		return a;
	}

	/** Sync while logged out opens the login page; demo logs in there and the sync runs. */
	private static SetsActivity logIn(Activity a) throws Exception {
		a.findViewById(R.id.syncBtn).performClick();
		Intent login;
		// The sync button may start other activities first. Started intents are skipped until the
		// one for SetsActivity appears.
		do {
			login = shadowOf(a).getNextStartedActivity();
		} while (!login.getComponent().getClassName().equals(SetsActivity.class.getName()));
		SetsActivity sets = (SetsActivity) Host.launch(login);
		((EditText) sets.findViewById(R.id.account_input)).setText("demo");
		((EditText) sets.findViewById(R.id.psw_input)).setText("demo123");
		sets.findViewById(R.id.btn_login).performClick();
		return sets;
	}

	/** Robolectric's activity reports no focus of its own; a device reports the window's. */
	private static void focusAsOnDevice(Activity a) {
		shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus());
	}

	/** The ranking table's list (inside the ColumnDragableListView). */
	private static ListView ranking(Activity a) {
		// An empty text matches any shown list, so this returns the first shown ListView found
		// inside the ranking layout.
		return listShowing(a.findViewById(R.id.stockListViewLayout), "");
	}

	/**
	 * Searches depth-first and returns only a ListView that is shown and whose text contains the
	 * given text. It returns null when none matches.
	 */
	private static ListView listShowing(View v, String text) {
		if (v instanceof ListView && v.isShown() && Host.text(v).contains(text)) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = listShowing(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.text(list.getChildAt(i)).contains(text)) {
				// A child index counts from the first visible row. For example, first visible 10
				// and child 2 gives adapter position 12.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// Only rows currently laid out are searched, so a row scrolled out of view fails here.
		throw new AssertionError("no row " + text);
	}

	/** The stock name of a ranking row, or null while the row waits for its page or the list for its total. */
	private static String name(ListView list, int position) {
		// A position at or past the count gives null without asking the adapter. The adapter's own
		// null, for a row not yet loaded, also gives null.
		Object row = position < list.getCount() ? list.getAdapter().getItem(position) : null;
		return row == null ? null : ((StockDataContext) row).getAttributeByID(4);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The names on the my-stocks strip, left to right. */
	private static String strip(Activity a) {
		ViewGroup strip = a.findViewById(R.id.stockShareLayout);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			// Only child groups are items. The name is read from each item's second child.
			if (strip.getChildAt(i) instanceof ViewGroup) {
				names.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(1)).getText().toString());
			}
		}
		return String.join(" ", names);
	}

	private static void clickStrip(Activity a, String name) {
		ViewGroup strip = a.findViewById(R.id.stockShareLayout);
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (Host.text(strip.getChildAt(i)).contains(name)) {
				strip.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no strip item " + name);
	}

	/** A finger drag across the list by dx to the right and dy up, then let go. */
	private static void drag(ListView list, int dx, int dy) {
		// Presses at the horizontal centre, 20 px above the list's bottom. Ten moves 10 ms apart
		// follow, each a tenth of the way. For example, with dy = 600, step 5 is at y - 300.
		long down = SystemClock.uptimeMillis();
		int x = list.getWidth() / 2;
		int y = list.getHeight() - 20;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + dx * step / 10, y - dy * step / 10, 0));
		}
		// Lets go at the full offset, 200 ms after the press.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x + dx, y - dy, 0));
	}

	/** Screen x at the fraction of the time chart's plot (between its price labels and its right edge). */
	private static int chartX(Activity a, float fraction) {
		View chart = a.findViewById(R.id.timeImageView);
		int[] at = new int[2];
		chart.getLocationOnScreen(at);
		// The 60 px left offset and the 72 px taken from the width bound the plot. For example,
		// width 472 and fraction 0.5 give at[0] + 60 + 200.
		return at[0] + 60 + (int) ((chart.getWidth() - 72) * fraction);
	}

	private static int chartY(Activity a, float fraction) {
		View chart = a.findViewById(R.id.timeImageView);
		int[] at = new int[2];
		chart.getLocationOnScreen(at);
		// Measured from the chart's top on screen, with no margin taken off.
		return at[1] + (int) (chart.getHeight() * fraction);
	}

	/** A finger tap on the screen at (x, y). */
	private static void tap(Activity a, int x, int y) {
		touch(a, x, y, SystemClock.uptimeMillis());
	}

	/** Two taps 150 ms apart. */
	private static void doubleTap(Activity a, int x, int y) {
		long first = SystemClock.uptimeMillis();
		touch(a, x, y, first);
		// The second tap's press comes 150 ms after the first's, quickly enough to count as a
		// double tap.
		touch(a, x, y, first + 150);
	}

	private static void touch(Activity a, int x, int y, long down) {
		a.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Each touch is a press and a release at the same point, 50 ms apart, so it reads as a
		// tap, not a drag.
		a.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The minute the chart's cursor shows (HH:MM), or null without a cursor. */
	private static String cursorTime(View chart) {
		// Returns the first drawn text shaped like HH:MM. The cursor time must be the only such
		// text this chart draws.
		for (String text : drawn(chart)) {
			if (text.matches("\\d\\d:\\d\\d")) {
				return text;
			}
		}
		return null;
	}

	/** The texts a view draws. */
	private static List<String> drawn(View view) {
		List<String> texts = new ArrayList<>();
		// Only drawText(String, float, float, Paint) is recorded. Text drawn through other
		// overloads is not captured. The bitmap takes the view's size, so the view must already be
		// laid out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
		view.draw(canvas);
		return texts;
	}
}
