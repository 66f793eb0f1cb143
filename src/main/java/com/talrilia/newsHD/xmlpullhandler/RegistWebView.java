/*
 * WebView that takes focus on its first touch and reports itself as a text editor, so fields of
 * the page it shows can get the soft keyboard.
 */
package com.talrilia.newsHD.xmlpullhandler;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView for the registration form. It takes focus when touched, so the form's fields get the
 * soft keyboard on the settings screen.
 */
public class RegistWebView extends WebView {

	public RegistWebView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a down event without focus asks for it; every event still reaches the WebView.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && !hasFocus()) {
			requestFocus();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}
}
