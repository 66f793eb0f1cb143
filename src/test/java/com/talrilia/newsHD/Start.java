/*
 * Runs the app once and reports its first screen. After Host.start it runs the app for
 * start.millis milliseconds, 6000 by default, then walks the decor view and prints the trimmed
 * text of every visible TextView. Only in native graphics mode does it also render the decor view
 * into an ARGB bitmap and write it as a PNG under target.
 */
package com.talrilia.newsHD;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app in its host, prints what the screen shows and,
 * under native graphics (the pom's start-graphics profile), writes target/screen.png. Not a test;
 * surefire runs it only when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Activity activity = Host.start();
		// Long.getLong reads the system property and falls back to 6000 when it is unset or not a
		// number.
		Host.settle(Long.getLong("start.millis", 6000));
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName() + " shows:");
		StringBuilder shown = new StringBuilder();
		onScreen(root, shown);
		System.out.println(shown);
		// Legacy graphics draw no pixels, so the run stops after the text dump.
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
			System.out.println("== no screenshot: legacy graphics draw no pixels");
			return;
		}
		// The bitmap takes the decor view's laid-out size, which the settling beforehand provides.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/screen.png");
	}

	/** The text of every TextView that is shown and inside the window, one per line. */
	private static void onScreen(View view, StringBuilder out) {
		// isShown covers every ancestor, and getGlobalVisibleRect is false for a view wholly
		// outside the window. Returning here also skips all of the view's children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText().toString().trim()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				onScreen(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
