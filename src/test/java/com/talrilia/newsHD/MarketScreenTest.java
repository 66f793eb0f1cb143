/*
 * Checks the market screen's four quote tabs under Robolectric, entered from the menu button or
 * from home-screen widgets. Rows are read through the ListView's visible children, scrolling when
 * needed. Cells are compared as one joined string plus their text colors, so section header rows
 * and quote rows can be told apart. Tab state shows through the title bar's texts and the buttons'
 * backgrounds, and refresh is judged by whether item identities change.
 */
package com.talrilia.newsHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screen 2 (MarketView): the four quote lists, the jumps to it from the home screen, refresh and search. */
@RunWith(RobolectricTestRunner.class)
public class MarketScreenTest {
	/**
	 * Expected text colors for rising and falling values, compared as ARGB ints with
	 * getCurrentTextColor.
	 */
	private static final int RISE = 0xffb40000;
	private static final int FALL = 0xff119624;
	/**
	 * Cell ids in column order: index 0 is the name, 1 to 4 the value columns.
	 */
	private static final int[] CELLS = {R.id.marketname, R.id.marketfirst, R.id.marketsecond, R.id.marketthird, R.id.marketforth};

	private static Activity openMarket() throws Exception {
		Activity a = Host.start();
		a.findViewById(R.id.marketBtn).performClick();
		Host.settle(2000);
		return a;
	}

	private static void tab(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Host.settle(2000);
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.marketListView);
	}

	/** The list row shown at the position, scrolled into view when needed. */
	private static View row(Activity a, int pos) throws Exception {
		ListView lv = list(a);
		// Rows exist only as visible children, so an off-screen position is selected to scroll it
		// in. It is then found by offset: position 26 with first visible 20 is child 6.
		if (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()) {
			lv.setSelection(pos);
			Host.settle(200);
		}
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	private static TextView cell(Activity a, int pos, int cell) throws Exception {
		return row(a, pos).findViewById(CELLS[cell]);
	}

	/** The five cells of a row, trimmed, joined by "|"; a header row shows only its name. */
	private static String cells(Activity a, int pos) throws Exception {
		// The name is trimmed, and the other cells are appended only when shown, so a section
		// header row yields just its name.
		StringBuilder s = new StringBuilder(cell(a, pos, 0).getText().toString().trim());
		for (int i = 1; i < 5; i++) {
			TextView t = cell(a, pos, i);
			if (t.isShown()) {
				s.append('|').append(t.getText());
			}
		}
		return s.toString();
	}

	private static String titles(Activity a) {
		// Gathers the shown texts of the title bar (the parent of marketTitleName), one per line,
		// into one string joined by |.
		return Host.text((View) a.findViewById(R.id.marketTitleName).getParent()).trim().replace('\n', '|');
	}

	/** Robolectric's Activity.getCurrentFocus does not follow the window focus as a device's does. */
	private static void syncFocus(Activity a) {
		shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus());
	}

	@Test
	public void worldIndicesOnEntry() throws Exception {
		Activity a = openMarket();
		assertTrue(a.findViewById(R.id.marketLayout).isShown());
		assertEquals("指数名称|最新价|涨跌额|涨跌幅|行情时间", titles(a));
		// The world tab is the default, with 13 rows.
		assertEquals(13, list(a).getAdapter().getCount());
		assertEquals("日经225指数|9007.44|+60.57|+0.68%|11-05 14:00", cells(a, 0));
		// A positive change colors the price and percent cells with RISE; a negative one colors
		// the change cell with FALL.
		assertEquals(RISE, cell(a, 0, 1).getCurrentTextColor());
		assertEquals(RISE, cell(a, 0, 3).getCurrentTextColor());
		assertEquals("台湾加权指数|7332.14|-26.55|-0.36%|11-05 13:30", cells(a, 2));
		assertEquals(FALL, cell(a, 2, 2).getCurrentTextColor());
		assertEquals("圣保罗IBOVESPA指数|58013.71|-367.65|-0.63%|11-02 16:00", cells(a, 12));
	}

	@Test
	public void futuresForexAndFundTabs() throws Exception {
		Activity a = openMarket();
		tab(a, R.id.marketFuturesBtn);
		assertEquals("期货品种|成交价|涨跌额|涨跌幅|行情时间", titles(a));
		// The selected tab has a background and the others have none.
		assertNotNull(a.findViewById(R.id.marketFuturesBtn).getBackground());
		assertNull(a.findViewById(R.id.marketWorldBtn).getBackground());
		assertEquals(30, list(a).getAdapter().getCount());
		// Futures rows mix section headers and quotes: headers sit at 0, 9, 13, 19 and 25, with 30
		// rows in all.
		assertEquals("金属", cells(a, 0));
		assertEquals("COMEX黄金|1679.40|-2.70|-0.16%|11-05 14:58", cells(a, 1));
		assertEquals("能源", cells(a, 9));
		assertEquals("NYMEX原油", cell(a, 10, 0).getText().toString().trim());
		assertEquals("农产品", cells(a, 13));
		assertEquals("货币", cells(a, 19));
		assertEquals("指数期货", cells(a, 25));
		assertEquals("道指期货|13065|+45|+0.35%|11-05 14:58", cells(a, 26));

		tab(a, R.id.marketForexBtn);
		assertEquals("币种|现价|涨跌额|涨跌幅|时间", titles(a));
		assertEquals(15, list(a).getAdapter().getCount());
		assertEquals("基本汇率", cells(a, 0));
		assertEquals("美元指数|80.532|+0.081|+0.10%|14:58", cells(a, 1));
		assertEquals("美元/加元", cell(a, 8, 0).getText().toString().trim());
		assertEquals("交叉汇率", cells(a, 9));
		assertEquals("欧元/瑞郎|1.2080|+0.0002|+0.02%|14:58", cells(a, 14));

		tab(a, R.id.marketFundBtn);
		assertEquals("基金简称|单位净值|累计净值|日涨跌百分比|日期", titles(a));
		assertEquals(10, list(a).getAdapter().getCount());
		// Fund rows have no section headers.
		assertEquals("华夏成长混合|1.0230|3.2100|+0.34%|2012-11-02", cells(a, 0));
		assertEquals(FALL, cell(a, 7, 1).getCurrentTextColor());
	}

	@Test
	public void homeFuturesStripOpensFuturesTab() throws Exception {
		Activity a = Host.start();
		ViewGroup strip = a.findViewById(R.id.leftup);
		// The home's futures list is the last child of the leftup strip; clicking its first row
		// opens the market screen on the futures tab.
		ListView futures = (ListView) strip.getChildAt(strip.getChildCount() - 1);
		futures.performItemClick(futures.getChildAt(0), 0, 0);
		Host.settle(2000);
		assertTrue(a.findViewById(R.id.marketLayout).isShown());
		assertEquals("期货品种|成交价|涨跌额|涨跌幅|行情时间", titles(a));
		assertEquals("金属", cells(a, 0));
		assertEquals("COMEX黄金", cell(a, 1, 0).getText().toString().trim());
	}

	@Test
	public void homeForexChartOpensForexTab() throws Exception {
		Activity a = Host.start();
		a.findViewById(R.id.menu).performClick();
		Host.settle(300);
		GridView columns = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gridview);
		columns.performItemClick(columns.getChildAt(6), 6, 6);
		Host.settle(1500);
		// After column 6 has loaded, smallLayout on the home screen leads to the forex tab.
		a.findViewById(R.id.smallLayout).performClick();
		Host.settle(2000);
		assertTrue(a.findViewById(R.id.marketLayout).isShown());
		assertEquals("币种|现价|涨跌额|涨跌幅|时间", titles(a));
		assertNotNull(a.findViewById(R.id.marketForexBtn).getBackground());
		assertEquals("交叉汇率", cells(a, 9));
	}

	@Test
	public void searchButtonAndRefresh() throws Exception {
		Activity a = openMarket();
		tab(a, R.id.marketForexBtn);
		// Item 1 is kept to tell by identity whether a refresh reloaded the list.
		Object shown = list(a).getAdapter().getItem(1);
		a.findViewById(R.id.marketSearchBtn).performClick();
		assertTrue(a.findViewById(R.id.searchLayout1).isShown());
		syncFocus(a);
		// With the search panel open, refresh only closes it.
		a.findViewById(R.id.marketRefreshBtn).performClick();
		Host.settle(1500);
		assertFalse(a.findViewById(R.id.searchLayout1).isShown());
		assertSame(shown, list(a).getAdapter().getItem(1));
		// A second refresh, with the panel closed, replaces the items: item 1 is a new object,
		// section rows stay where they were, and the refresh time is filled.
		a.findViewById(R.id.marketRefreshBtn).performClick();
		Host.settle(1500);
		assertNotSame(shown, list(a).getAdapter().getItem(1));
		assertEquals("交叉汇率", cells(a, 9));
		assertTrue(((TextView) a.findViewById(R.id.marketRefreshTime)).getText().length() > 0);
	}
}
