// Stand-in for the outside analytics library (MisUserAnalysis); it does nothing visible by design.
package com.talrilia.common;

import android.app.Activity;
import android.util.Log;

/**
 * User analytics: an activity reports itself, with the current connection type, on resume and
 * on pause.
 */
public class MisUserAnalysis {

	private static final String TAG = "MisUserAnalysis";

	public static void onResume(Activity activity, int systemConnection, boolean flag) {
		Log.d(TAG, "onResume " + activity.getClass().getSimpleName() + " connection=" + systemConnection);
	}

	public static void onPause(Activity activity, int systemConnection, boolean flag) {
		Log.d(TAG, "onPause " + activity.getClass().getSimpleName() + " connection=" + systemConnection);
	}

}
