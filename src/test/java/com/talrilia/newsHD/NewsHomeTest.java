/*
 * Drives the news home screen of the launched app through Robolectric. Each test starts the app
 * with Host.start, clicks or drags real views, then polls with waitFor until the asynchronous
 * replies have filled the views, and only then asserts on their text. openColumn reaches a column
 * through the menu popup grid, and openChartColumn also waits for the small chart's data object to
 * be replaced. The chart, screen and info helpers read the activity's InformationView and scroll
 * layout, so they assume the launched activity is a SystemViewGroupBasicActivity. text flattens a
 * view's text with '|' between lines, so a row can be matched as one string.
 */
package com.talrilia.newsHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.activity.NewsContentActivity;
import com.talrilia.newsHD.activity.basic.PopDialogActivity;
import com.talrilia.newsHD.activity.basic.SetsActivity;
import com.talrilia.newsHD.activity.basic.SystemViewGroupBasicActivity;
import com.talrilia.newsHD.data.entity.IEntityData;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.view.control.InformationView;
import com.talrilia.newsHD.view.control.PhotoView;
import com.talrilia.newsHD.view.control.ShareViewUtil;
import com.talrilia.newsHD.view.control.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The news home (screen 0): home feeds, the sixteen columns, refresh, articles and the quote strips. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {

	@Test
	public void homeFirstLoadFillsListsVideosChartAndMenus() throws Exception {
		// The scroll title strings are static, so they are cleared first; otherwise a value left
		// by an earlier test would satisfy the last two assertions without this load having set
		// them.
		VideoView.scrollTitleString = null;
		PhotoView.scrollTitleString = null;
		Activity a = Host.start();
		// Only these two views are waited on; the left list, right list and chart assertions that
		// follow assume their replies have come in by the same time.
		waitFor(() -> text(a, R.id.topvideo).length() > 0 && text(a, R.id.topnewslistview).length() > 0);
		assertTrue(text(a, R.id.topnewslistview).contains("沪指小幅高开 券商板块领涨两市"));
		assertTrue(text(a, R.id.leftlistview).contains("银行间债市收益率小幅上行 短端资金面平稳"));
		assertTrue(text(a, R.id.rightlistview).contains("前三季度保险业保费收入同比增长8.4%"));
		assertTrue(text(a, R.id.topvideo).startsWith("午盘点评：券商股领涨 沪指小幅收涨"));
		assertTrue(a.findViewById(R.id.smallLayout).isShown());
		assertEquals("上证指数", chart(a).stockName());
		// The menu titles are joined with commas in tab order.
		assertEquals("证券交易,财经热点,投资理财,高端访谈,品质生活", VideoView.scrollTitleString);
		assertEquals("新闻图片,股票图片,汽车图片,房产图片", PhotoView.scrollTitleString);
	}

	@Test
	public void columnsShowTheirNewsAndPanels() throws Exception {
		Activity a = Host.start();
		// popup cell, section title, headline, upper right panel, a text of that panel
		String[][] columns = {
				{"0", "新闻头条", "4G牌照发放时间表渐明", "upright2listview", "专题：三季报透视上市公司经营状况"},
				{"9", "理财头条", "前三季度保险业保费收入", "upright2listview", "工薪族如何配置家庭资产"},
				{"14", "科技头条", "4G牌照发放时间表渐明", "upright2listview", "评论：资本市场改革需要耐心"},
				{"8", "评论头条", "漫谈：从一杯咖啡的价格看通胀", "upright2listview", "漫谈：年轻人该不该买房"},
				{"10", "银行头条", "银行间债市收益率小幅上行", "banklistview", "5年以上|6.55"},
				{"12", "房产头条", "国务院常务会议部署进一步扩大内需", "houselistview", "北京|+12.5%|2864"},
				{"15", "读书头条", "漫谈：从一杯咖啡的价格看通胀", "newbookgridview", "《货币的故事》"},
				{"13", "汽车头条", "4G牌照发放时间表渐明", "carlistview", "上汽集团|"}};
		// One activity serves every column, so each pass waits for that column's own panel text
		// and headline; waiting for any text would succeed at once on the previous column's.
		for (String[] c : columns) {
			openColumn(a, Integer.parseInt(c[0]));
			// The panel is named in the table and looked up among the package's id resources, so
			// the table needs no R fields.
			int panel = a.getResources().getIdentifier(c[3], "id", a.getPackageName());
			waitFor(() -> text(a, panel).contains(c[4]) && text(a, R.id.topnewslayout).startsWith(c[2]));
			assertEquals(c[1], ((TextView) a.findViewById(R.id.topnewsname)).getText().toString());
			assertTrue(c[0], text(a, panel).contains(c[4]));
			assertTrue(c[0], text(a, R.id.topnewslayout).startsWith(c[2]));
			// Every column's grid is expected to hold more than eight items.
			assertTrue(c[0], ((GridView) a.findViewById(R.id.basicGridView)).getCount() > 8);
		}
		// the car column's second tab lists the parts makers (partCodes)
		a.findViewById(R.id.linebtn1).performClick();
		waitFor(() -> text(a, R.id.carlistview).contains("福耀玻璃"));
		assertTrue(text(a, R.id.carlistview).startsWith("福耀玻璃"));
	}

	@Test
	public void chartColumnsChartTheirData() throws Exception {
		Activity a = Host.start();
		// index futures, gold, dollar index, bonds; the others are opened in the next test
		for (int cell : new int[] {4, 5, 6, 7}) {
			// Each call asserts that the chart object was replaced, is non-empty and is shown.
			openChartColumn(a, cell);
		}
		// After the bond column, cell 7, the first tab reads 国债, which shows the tabs are
		// relabelled for each column.
		assertEquals("国债", ((TextView) a.findViewById(R.id.linebtn0)).getText().toString());
	}

	@Test
	public void indexFundFuturesAndInsuranceColumnsChartTheTabOrSpinnerChoice() throws Exception {
		Activity a = Host.start();
		// Cell 1 opens the index column; its second tab then switches the chart to 深证成指.
		openChartColumn(a, 1);
		a.findViewById(R.id.linebtn1).performClick();
		waitFor(() -> "深证成指".equals(chart(a).stockName()));
		assertEquals("深证成指", chart(a).stockName());
		// funds
		openChartColumn(a, 2);
		// The chart object is kept so that the wait below can tell by identity when the spinner
		// choice has loaded a new series.
		IEntityData fund = chart(a);
		pick(a, R.id.spinner0, 1);
		waitFor(() -> chart(a) != fund);
		assertEquals("易方达消费行业", ((TextView) a.findViewById(R.id.spinner0)).getText().toString());
		assertNotSame(fund, chart(a));
		// futures: the Zhengzhou tab, then its second contract
		openChartColumn(a, 3);
		IEntityData dalian = chart(a);
		a.findViewById(R.id.linebtn1).performClick();
		waitFor(() -> chart(a) != dalian);
		// Changing to the second exchange tab also sets spinner1 to that tab's first contract,
		// 白糖1301.
		assertEquals("白糖1301", ((TextView) a.findViewById(R.id.spinner1)).getText().toString());
		IEntityData sugar = chart(a);
		pick(a, R.id.spinner1, 1);
		waitFor(() -> chart(a) != sugar);
		assertEquals("白糖1305", ((TextView) a.findViewById(R.id.spinner1)).getText().toString());
		assertNotSame(sugar, chart(a));
		// insurance stocks
		openChartColumn(a, 11);
		// Position 3 is the spinner list's fourth entry.
		pick(a, R.id.spinner0, 3);
		waitFor(() -> "新华保险".equals(chart(a).stockName()));
		assertEquals("新华保险", chart(a).stockName());
	}

	@Test
	public void pullsAndTheRefreshButtonReload() throws Exception {
		Activity a = Host.start();
		ListView top = (ListView) a.findViewById(R.id.topnewslistview);
		waitFor(() -> top.getCount() > 1);
		// The finger goes from y 10 to 400 in 20 px steps, far enough to trigger the list's
		// pull-to-refresh.
		pull(top, 10, 400);
		// The header is read right after pull's 200 ms settle, while the reload is still running,
		// so it still shows the refreshing label.
		assertEquals(a.getString(R.string.pull_to_refresh_refreshing_label), header(top));
		waitFor(() -> a.getString(R.string.pull_to_refresh_pull_label).equals(header(top)));
		assertEquals(a.getString(R.string.pull_to_refresh_pull_label), header(top));
		assertTrue(text(a, R.id.topnewslistview).contains("沪指小幅高开 券商板块领涨两市"));
		// a column: the right list reloads as the channel's latest page, the grid as its hottest
		openColumn(a, 0);
		waitFor(() -> text(a, R.id.topnewslayout).length() > 0);
		ListView right = (ListView) a.findViewById(R.id.rightlistview);
		// The right list lacks this headline before the pull, so its presence afterwards proves
		// that the pull loaded the channel's latest page.
		assertFalse(text(a, R.id.rightlistview).contains("4G牌照发放时间表渐明"));
		pull(right, 10, 400);
		waitFor(() -> text(a, R.id.rightlistview).contains("4G牌照发放时间表渐明"));
		assertTrue(text(a, R.id.rightlistview).contains("4G牌照发放时间表渐明"));
		GridView grid = (GridView) a.findViewById(R.id.basicGridView);
		// The grid starts with 12 items, and the pull from y 20 to 200 brings it to 16.
		assertEquals(12, grid.getCount());
		pull(grid, 20, 200);
		waitFor(() -> grid.getCount() == 16);
		assertEquals(16, grid.getCount());
		assertFalse(a.findViewById(R.id.top_item).isShown());
		// the refresh button loads the column again
		a.findViewById(R.id.refresh).performClick();
		// The refresh button empties the headline at once, before the reload, so an empty text
		// shows the reload has begun.
		assertEquals("", text(a, R.id.topnewslayout));
		waitFor(() -> text(a, R.id.topnewslayout).length() > 0);
		assertTrue(text(a, R.id.topnewslayout).startsWith("4G牌照发放时间表渐明"));
	}

	@Test
	public void itemsOpenTheirArticle() throws Exception {
		Activity a = Host.start();
		ListView top = (ListView) a.findViewById(R.id.topnewslistview);
		ListView right = (ListView) a.findViewById(R.id.rightlistview);
		ListView videos = (ListView) a.findViewById(R.id.topvideo);
		waitFor(() -> top.getCount() > 1 && right.getCount() > 1 && videos.getCount() > 0);
		// Position 0 is the list's pull-to-refresh header, the view that header() reads, so
		// position 1 is the first news row, and the loop below also starts at 1.
		clickItem(top, 1);
		// getNextStartedActivity removes the intent it returns, so each later call sees only
		// activities started after this one.
		Intent article = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("131000201", article.getStringExtra("id"));
		// an item with only a url
		for (int i = 1; i < right.getCount(); i++) {
			// An item with an empty id carries only a url, and it must open PopDialogActivity
			// instead of the article screen. If no such row exists, nothing is clicked and the
			// intent read below is null.
			if (((NewsEntityData) right.getItemAtPosition(i)).getId().isEmpty()) {
				clickItem(right, i);
				break;
			}
		}
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(PopDialogActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://news.example/special/2012q4.html", page.getStringExtra("url"));
		// a home video tile
		clickItem(videos, 0);
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals("132000101", video.getStringExtra("id"));
		assertEquals("4", video.getStringExtra("subtype"));
		// A home video tile sends viewid -100, whereas a column headline below sends 1.
		assertEquals(-100, video.getIntExtra("viewid", 0));
		// a column's headline (a tap before its news arrive opens nothing) and grid
		openColumn(a, 0);
		// peek leaves the queue as it is, so the same intent object after the early tap shows that
		// the tap started nothing.
		Intent last = shadowOf(a).peekNextStartedActivity();
		a.findViewById(R.id.topnewslayout).performClick();
		assertSame(last, shadowOf(a).peekNextStartedActivity());
		waitFor(() -> text(a, R.id.topnewslayout).length() > 0);
		a.findViewById(R.id.topnewslayout).performClick();
		Intent headline = shadowOf(a).getNextStartedActivity();
		assertEquals("131001301", headline.getStringExtra("id"));
		assertEquals(1, headline.getIntExtra("viewid", 0));
		GridView grid = (GridView) a.findViewById(R.id.basicGridView);
		clickItem(grid, 0);
		assertEquals(((NewsEntityData) grid.getItemAtPosition(0)).getId(),
				shadowOf(a).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void quoteStripsAndChartOpenQuotesAndMarket() throws Exception {
		Activity a = Host.start();
		syncFocus(a);
		LinearLayout leftup = (LinearLayout) a.findViewById(R.id.leftup);
		// The strips are found by child index inside leftup, child 2 for stocks and child 5 for
		// futures, so any change to that layout's children moves them.
		ListView stocks = (ListView) leftup.getChildAt(2);
		ListView futures = (ListView) leftup.getChildAt(5);
		waitFor(() -> stocks.getCount() > 0 && futures.getCount() > 0);
		assertTrue(Host.text(stocks).startsWith("  沪深300\n"));
		// the futures rows alternate between two sets of three on each poll
		assertEquals(3, futures.getCount());
		// The first futures row is read now, before a later poll can swap the rows to the other
		// set.
		String future = Host.text(futures).split("\n")[0].trim();
		clickItem(stocks, 0);
		// Screen 1 is the stock chart screen and screen 2 the market screen; home() brings the
		// scroll layout back to screen 0.
		assertEquals(1, screen(a));
		assertEquals("沪深300  (000300)", ((TextView) a.findViewById(R.id.timeStockName)).getText().toString());
		home(a);
		clickItem(futures, 0);
		assertEquals(2, screen(a));
		waitFor(() -> text(a, R.id.marketLayout).contains(future));
		assertTrue(text(a, R.id.marketLayout).contains("期货品种|成交价|"));
		assertTrue(text(a, R.id.marketLayout).contains(future));
		home(a);
		// The small chart on home opens screen 1 with the index that the chart shows.
		a.findViewById(R.id.smallLayout).performClick();
		assertEquals(1, screen(a));
		assertEquals("上证指数  (1A0001)", ((TextView) a.findViewById(R.id.timeStockName)).getText().toString());
	}

	@Test
	public void backReturnsHomeThenOpensSettingsAndSearchOpensThePanel() throws Exception {
		Activity a = Host.start();
		openColumn(a, 0);
		waitFor(() -> text(a, R.id.topnewslayout).length() > 0);
		// From a column, back returns to the home feeds; the second back, pressed on home, starts
		// SetsActivity.
		a.findViewById(R.id.back).performClick();
		waitFor(() -> text(a, R.id.topnewslistview).length() > 0);
		assertEquals("头条新闻", ((TextView) a.findViewById(R.id.topnewsname)).getText().toString());
		assertTrue(text(a, R.id.topnewslistview).contains("沪指小幅高开 券商板块领涨两市"));
		assertTrue(a.findViewById(R.id.newshomeleftlayout).isShown());
		a.findViewById(R.id.back).performClick();
		assertEquals(SetsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.infosearch).performClick();
		assertTrue(a.findViewById(R.id.searchLayout1).isShown());
		syncFocus(a);
		// The second tap on the same button closes the panel it opened.
		a.findViewById(R.id.infosearch).performClick();
		assertFalse(a.findViewById(R.id.searchLayout1).isShown());
	}

	@Test
	public void rowsScrolledIntoReusedViewsShowTheirOwnTime() throws Exception {
		Activity a = Host.start();
		ListView top = (ListView) a.findViewById(R.id.topnewslistview);
		waitFor(() -> top.getCount() > 4);
		// the list is scrolled to its end, so the first rows' views are reused for the last
		for (int i = 0; i < 10; i++) {
			// Ten scrolls of 60 px, each given 50 ms, move the list 600 px and reach its end.
			top.scrollListBy(60);
			Host.settle(50);
		}
		// Each row's fields are joined by '|', so this matches the title directly followed by its
		// own time; a reused view that kept an earlier row's time would fail it.
		assertTrue(text(a, R.id.topnewslistview).contains("专题：三季报透视上市公司经营状况|2012-11-05 08:00|"));
	}

	@Test
	public void onlyTheLatestPairOfQuoteThreadsKeepsPolling() throws Exception {
		Activity a = Host.start();
		// the pairs started before (the first load, then the activity's resume) wake within 15 s
		Host.settle(13000);
		// Counts live threads whose stack is currently inside ShareViewUtil code.
		int threads = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// threads of this sandbox only (another test class may run the app in another)
			if (t.getContextClassLoader() != ShareViewUtil.class.getClassLoader()) {
				continue;
			}
			for (StackTraceElement e : t.getStackTrace()) {
				// The prefix match also takes in nested and anonymous classes of ShareViewUtil,
				// and a thread counts at most once because of the break.
				if (t.isAlive() && e.getClassName().startsWith(ShareViewUtil.class.getName())) {
					threads++;
					break;
				}
			}
		}
		// Two threads means a single pair is still polling and every older pair has ended.
		assertEquals(2, threads);
	}

	@Test
	public void menusArrivingAfterHomeWasLeftStillFillTheVideoTabs() throws Exception {
		VideoView.scrollTitleString = null;
		PhotoView.scrollTitleString = null;
		// Host.prepare is called without starting an activity, so the lifecycle can be advanced by
		// hand below.
		Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		// The package's launch intent gives the launcher activity class, which is built with that
		// same intent.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).create();
		Activity a = c.get();
		// the small chart, tapped before its data arrive, opens nothing
		a.findViewById(R.id.smallLayout).performClick();
		assertEquals(0, screen(a));
		// the stock screen is chosen while the home's first requests are under way
		a.findViewById(R.id.stockBtn).performClick();
		assertEquals(1, screen(a));
		// The rest of the lifecycle runs only after the stock screen was chosen, so the menu
		// replies arrive while home is no longer shown.
		c.start().postCreate(null).resume().visible();
		waitFor(() -> VideoView.scrollTitleString != null);
		a.findViewById(R.id.videoBtn).performClick();
		Host.settle(300);
		assertEquals(3, screen(a));
		// The video screen's tabs read the titles that came in while screen 1 was showing.
		assertTrue(text(a, R.id.titlelayout).startsWith("证券交易|财经热点|"));
	}

	/** Opens the column of a popup cell as the menu button and the popup grid do. */
	private static void openColumn(Activity a, int cell) throws Exception {
		// The 200 ms settle lets the popup open before its grid is read.
		a.findViewById(R.id.menu).performClick();
		Host.settle(200);
		// The popup window is a static field of InformationView, so the most recently opened popup
		// is used.
		GridView grid = (GridView) InformationView.popupWindow.getContentView().findViewById(R.id.gridview);
		// The cell number serves as both position and id. getChildAt assumes every cell of the
		// popup grid is laid out.
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
	}

	/** Opens a column with a chart and waits for its chart's new data. */
	private static void openChartColumn(Activity a, int cell) throws Exception {
		IEntityData before = chart(a);
		openColumn(a, cell);
		// Compared by identity, since a new series is a new object even when the values match.
		waitFor(() -> chart(a) != before);
		assertNotSame("cell " + cell, before, chart(a));
		assertTrue("cell " + cell, chart(a).size() > 0);
		assertTrue("cell " + cell, a.findViewById(R.id.smallLayout).isShown());
	}

	/** Opens a spinner's list and picks an entry. */
	private static void pick(Activity a, int spinner, int position) throws Exception {
		a.findViewById(spinner).performClick();
		Host.settle(200);
		// The list the spinner opens is looked up in the activity, not inside the spinner.
		clickItem((AdapterView<?>) a.findViewById(R.id.spinnerlistview), position);
	}

	/** As on a device, the activity's focus is its window's (the app hides the keyboard from it). */
	private static void syncFocus(Activity a) {
		shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus());
	}

	private static void home(Activity a) throws Exception {
		// informationBtn scrolls back to screen 0, and the 1500 ms settle covers that scroll.
		a.findViewById(R.id.informationBtn).performClick();
		Host.settle(1500);
		assertEquals(0, screen(a));
	}

	private static void clickItem(AdapterView<?> list, int position) {
		// Children are indexed from the first visible row, so the position must be on screen;
		// otherwise child is null.
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(child, position, list.getItemIdAtPosition(position));
	}

	/** A finger drawn down from the top of a list or grid, then lifted. */
	private static void pull(View list, int fromY, int toY) throws Exception {
		// Event times increase with the distance moved: for 10 to 400, the moves run at y 30, 50 …
		// 390 at down+30 … down+390, and the up comes at down+420.
		long down = SystemClock.uptimeMillis();
		touch(list, down, down, MotionEvent.ACTION_DOWN, fromY);
		for (int y = fromY + 20; y <= toY; y += 20) {
			touch(list, down, down + y, MotionEvent.ACTION_MOVE, y);
		}
		touch(list, down, down + toY + 20, MotionEvent.ACTION_UP, toY);
		Host.settle(200);
	}

	private static void touch(View view, long down, long at, int action, int y) {
		// x stays at 100 and meta state 0, so the drag is straight down.
		MotionEvent event = MotionEvent.obtain(down, at, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		// The event is recycled only after dispatch has finished with it.
		event.recycle();
	}

	private static String header(ListView list) {
		// The header's text view is found inside the list, since the header is one of its rows.
		return ((TextView) list.findViewById(R.id.pull_to_refresh_text)).getText().toString();
	}

	/** Lets requests complete until the condition holds, for at most about 6 s. */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		// The condition is checked before each 200 ms settle, so a condition already true costs no
		// wait. After 30 rounds it returns without failing, and the assertions that follow report
		// the failure.
		for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
			Host.settle(200);
		}
	}

	private static InformationView info(Activity a) {
		// Sub-view 0 of the activity is the home's InformationView.
		return (InformationView) ((SystemViewGroupBasicActivity) a).getSubViewContorl(0);
	}

	private static int screen(Activity a) {
		return ((SystemViewGroupBasicActivity) a).getViewGroupScrollLayoutControl().getCurScreen();
	}

	/** The small chart's data. */
	private static IEntityData chart(Activity a) {
		// The private field imageEntity is read by reflection, so renaming it breaks every chart
		// check.
		return ReflectionHelpers.getField(info(a).imageUtil, "imageEntity");
	}

	private static String text(Activity a, int id) {
		// Newlines become '|', so one row's fields can be matched as a single string.
		return Host.text(a.findViewById(id)).replace("\n", "|");
	}
}
