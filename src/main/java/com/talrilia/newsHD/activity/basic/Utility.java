/*
 * Holds application-wide state in public static fields that other classes read and write directly,
 * plus helpers for the favourite-stock list, stored settings, sizes and toasts. Values that must
 * outlive the process go through one private preferences file, and each save commits
 * synchronously. The favourites follow a load, edit, save cycle: initStockRecent fills a Vector,
 * addStockRecent and deleteStockRecent change it in memory only, and getStockRecent with
 * saveStockRecent writes it back.
 */
package com.talrilia.newsHD.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.data.resolver.impl.User;
import com.talrilia.newsHD.video.VideoImgCacheManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Shared state of the application (screen, device, network, user, favourites, sizes) and the small
 * helpers around it. Stored values live in the "talrilia_utility" preferences file.
 */
public class Utility {

	private static final String PREFERENCES_NAME = "talrilia_utility";

	private static final String SOFT_UPDATE_KEY = "soft_update";

	/** Favourites used when none have been saved: the three indices. */
	private static final String DEFAULT_STOCK_RECENT = "2131,2185,2318";

	private static final String ADD_STOCK_SUCCESS = "添加成功";

	private static final String ADD_STOCK_EXISTS = "已在自选股中";

	private static final String LAST_UPDATE_TIME = "最后刷新:";

	// 屏幕与设备
	public static int screenWidth;
	/**
	 * Must be set, with screenWidth, before initProperty runs; while both are 0 it picks the small
	 * sizes.
	 */
	public static int screenHeight;
	/** Set at the end of the activity's onCreate, so null before that. */
	public static DisplayMetrics displayMetrics;
	public static String DEVICEID;
	public static String DEVICE;

	// 版本与产品
	/** Replaced by the manifest version name at start; digits and dots only. */
	public static String VERSIONNAME = "1.0.0";
	public static final String BUILD_DATE = "2011021516";
	public static final String PRODUCTID = "1011";
	public static final String OS = "android";
	public static final String APPKEY = "newsHDAndroidPad";

	// 网络
	public static final int OPTION_NET_HTTP = 0;
	public static final int OPTION_NET_CMWAP_PROXY = 1;
	/** One of the OPTION_NET_* values, or -1 when there is no usable network. */
	public static int systemConnection = -1;
	/** Turned false by the first failed request so the network dialog shows only once. */
	public static boolean ISCONNECTED = true;

	// 自选股
	/** Inner codes of the favourite stocks, newest first. */
	public static Vector<String> shareStockRecent = new Vector<String>();
	public static Rect shareStockRect;

	// 用户
	public static User userinfo;
	public static String userAccount;
	public static String USER_PASSWORD;
	public static String USER_TOKEN;

	/** News text size chosen in the settings, not yet stored. */
	public static String newsFontSize;

	// 字体与高度, set by initProperty
	public static int fontSize = 18;
	/**
	 * These starting values equal the large set in initProperty, so they stay in force on any
	 * screen until initProperty is called.
	 */
	public static int fontSizeStockListviewStockName = 20;
	public static int heightStockListviewitem = 60;
	public static int imageFontSize = 18;
	public static int smallImageFontSize = 14;
	public static int smallImageInfoFontSize = 16;
	public static int stockItemHeight = 50;
	public static int stockNameSize = 16;
	public static int stockFontSize = 16;
	public static int stockTitleHeight = 40;

	public static boolean isRTPageBoo;
	public static boolean isPhotoContentBoo;

	/**
	 * Sets the font sizes and row heights from screenWidth and screenHeight. Screens of at least
	 * 650 pixels each way get the large sizes, as in StockView.
	 */
	public static void initProperty() {
		// Both sides must reach 650: 1280x800 takes the large branch, while 800x480 or 600x1024
		// take the small one.
		if (screenWidth >= 650 && screenHeight >= 650) {
			fontSize = 18;
			fontSizeStockListviewStockName = 20;
			heightStockListviewitem = 60;
			imageFontSize = 18;
			smallImageFontSize = 14;
			smallImageInfoFontSize = 16;
			stockItemHeight = 50;
			stockNameSize = 16;
			stockFontSize = 16;
			stockTitleHeight = 40;
		} else {
			fontSize = 14;
			fontSizeStockListviewStockName = 16;
			heightStockListviewitem = 45;
			imageFontSize = 14;
			smallImageFontSize = 11;
			smallImageInfoFontSize = 12;
			stockItemHeight = 40;
			stockNameSize = 12;
			stockFontSize = 12;
			stockTitleHeight = 32;
		}
	}

	/**
	 * Converts a design value (dp) to pixels with the system density, so it works before
	 * displayMetrics is set.
	 */
	public static int getDisplayValue(int value) {
		// Adding 0.5 before truncation rounds to the nearest pixel for positive values: 25 dp at
		// density 1.5 is 37.5, plus 0.5 is 38.0, giving 38.
		return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Clears the vector and fills it from the comma list stored under key, or with the three
	 * indices when nothing is stored. Safe to call more than once.
	 */
	public static void initStockRecent(Context context, Vector<String> stockRecent, String key) {
		// The default applies only when the key is absent. A stored empty string is kept, splits
		// into one empty piece and leaves the vector empty, instead of restoring the three codes.
		String codes = getPreferences(context).getString(key, DEFAULT_STOCK_RECENT);
		stockRecent.removeAllElements();
		for (String code : codes.split(",")) {
			// Skips empty pieces, so a stray comma, as in "2131,,2318", still yields two codes.
			if (code.length() > 0) {
				stockRecent.addElement(code);
			}
		}
	}

	/** The codes joined with ",", e.g. "2131,2185,2318"; "" for an empty vector. */
	public static String getStockRecent(Vector<String> stockRecent) {
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < stockRecent.size(); i++) {
			if (i > 0) {
				codes.append(",");
			}
			codes.append(stockRecent.get(i));
		}
		return codes.toString();
	}

	public static void saveStockRecent(Context context, String key, String codes) {
		// Overwrites the whole list under key; pass the output of getStockRecent to store the
		// current vector.
		getPreferences(context).edit().putString(key, codes).commit();
	}

	/**
	 * Adds the code unless it is already there. It goes first.
	 * @return ADD_STOCK_SUCCESS when added, ADD_STOCK_EXISTS otherwise
	 */
	public static String addStockRecent(String innerCode, Vector<String> stockRecent, boolean unused) {
		// Duplicates are found by String equality through Vector.contains, so this method never
		// adds the same code twice.
		if (isHaveStock(innerCode, stockRecent)) {
			return ADD_STOCK_EXISTS;
		}
		// Insertion at index 0 shifts the others right, keeping the newest first; nothing is saved
		// until saveStockRecent runs.
		stockRecent.insertElementAt(innerCode, 0);
		return ADD_STOCK_SUCCESS;
	}

	public static void deleteStockRecent(String innerCode, Vector<String> stockRecent) {
		// Removes only the first equal element and does nothing when the code is absent; like add,
		// it changes memory only.
		stockRecent.removeElement(innerCode);
	}

	public static boolean isHaveStock(String innerCode, Vector<String> stockRecent) {
		return stockRecent.contains(innerCode);
	}

	/** False for the index inner codes (2318, 2185, 2131), true for any other code. */
	public static boolean isStock(String innerCode) {
		// Calling equals on the constants keeps a null code from throwing; null counts as a stock.
		return !("2318".equals(innerCode) || "2185".equals(innerCode) || "2131".equals(innerCode));
	}

	/** The text after the last "/", or "" for an empty url. */
	public static String getFileNameFromUrl(String url) {
		return VideoImgCacheManager.getInstance().getFileNameFromUrl(url);
	}

	/** The refresh label for now, e.g. "最后刷新:05-16 09:30". */
	public static String getUpdateTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		// A new formatter is made on each call, with the default locale and time zone; the label
		// has no year or seconds.
		return LAST_UPDATE_TIME + formatter.format(new Date());
	}

	/** The stored news text size ("text_size"), "20" when none is stored. */
	public static String getNewsFontSize(Context context) {
		return getPreferences(context).getString("text_size", "20");
	}

	public static void storeSetInfo(Context context, String key, String value) {
		// Shares the file with the favourites and the update data, so a key here must differ from
		// "soft_update" and from the favourites keys.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/** The last saved update reply, or the text "null" when there is none. */
	public static String getSoftUpdateData(Context context) {
		// Absence is the four-letter text, not a null reference, so a check for no data compares
		// with "null" by equals.
		return getPreferences(context).getString(SOFT_UPDATE_KEY, "null");
	}

	public static void saveSoftUpdateData(Context context, String data) {
		getPreferences(context).edit().putString(SOFT_UPDATE_KEY, data).commit();
	}

	/** Shows message in the my_toast layout for duration (a Toast.LENGTH_* value). */
	public static void popToastView(Context context, String message, int duration) {
		// my_toast must contain a TextView with id toast_view, or setText fails on a null view.
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		TextView textView = (TextView) toastRoot.findViewById(R.id.toast_view);
		textView.setText(message);
		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		toast.setDuration(duration);
		toast.show();
	}

	private static SharedPreferences getPreferences(Context context) {
		// Every helper here reads and writes this one file; MODE_PRIVATE limits it to this
		// application.
		return context.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
	}
}
