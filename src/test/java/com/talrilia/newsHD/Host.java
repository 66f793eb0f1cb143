/*
 * Brings the app to a running state through its manifest alone. prepare starts the server, grants
 * the requested permissions, sets an active Wi-Fi network and registers a binder for every
 * declared service. start calls prepare and then launches the launcher activity. Tests that launch
 * an intent directly call prepare first. settle lets the main looper and the app's worker threads
 * run for real time, and text flattens a shown view tree into strings for assertions.
 */
package com.talrilia.newsHD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.StandInServer;

/**
 * Plays the host's part under Robolectric, as a device would: the stand-in server is up, the
 * device is on Wi-Fi with the manifest's permissions granted, the manifest's services can be
 * bound, and the manifest's LAUNCHER activity is started. It creates none of the app's classes
 * by name: all come from the manifest.
 */
public final class Host {
	private Host() {
	}

	/** Starts the app as the launcher does and lets its first requests complete. */
	public static Activity start() throws Exception {
		prepare();
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent names the manifest's LAUNCHER activity, so no class is named here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = launch(launch);
		settle(3000);
		return activity;
	}

	/** Server, network, permissions and services, as the device provides them. */
	public static void prepare() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// Asks for permissions and services in one lookup, which feeds both the grants and the
		// binds below.
		PackageInfo info = pm.getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name field is set directly so getTypeName reports WIFI for this network.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		for (ServiceInfo s : info.services) {
			ComponentName name = new ComponentName(app.getPackageName(), s.name);
			Intent intent = new Intent().setComponent(name);
			@SuppressWarnings("unchecked")
			Service service = Robolectric.buildService((Class<Service>) Class.forName(s.name), intent).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
		}
	}

	/** Starts the activity an intent names, through its whole start (create, start, resume, visible). */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws Exception {
		// Only explicit intents work: an intent with no component throws NullPointerException
		// here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one asked for last. */
	public static Activity next(Activity from) throws Exception {
		// Robolectric's getNextStartedActivity removes the intent it returns, so each call takes
		// the next request; null if none.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return launch(intent);
	}

	/** Runs the main looper while the app's worker threads fetch, for about the given real time. */
	public static void settle(long millis) throws InterruptedException {
		// Loops on wall-clock time. Each pass advances the looper 100 ms and sleeps 20 ms so
		// background threads can post results. A wait of 3000 ms gives at most about 150 passes,
		// and the do-while always runs at least one.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** The text of every shown TextView under the view, one per line. */
	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// isShown is false for hidden views, so they and all their children are skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty TextViews add no blank line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
