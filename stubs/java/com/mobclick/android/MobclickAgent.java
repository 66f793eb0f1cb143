// Stand-in for the outside analytics library (MobclickAgent); it does nothing visible by design.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/**
 * Page-session analytics: an activity reports itself on resume and on pause.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	/**
	 * This stub only writes a debug log line, while the real library records the page session for
	 * its statistics.
	 */
	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

}
