/*
 * Displays a URL in a WebView inside a dialog that each showDialog call builds anew, with the
 * WebView two thirds of the screen high and the full screen wide. A progress bar shows while the
 * page loads; the end of loading or a reported error hides it, and a toast reports the error.
 * Closing, by the button or by cancelling, dismisses the dialog and destroys the WebView, with no
 * other object notified.
 */
package com.talrilia.newsHD.activity.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.xmlpullhandler.Utils;

public class PopDialog1 {
	private AlertDialog pmdalert;
	private Activity activity;
	private String url;
	private WebView newscontentwebview;
	private AlertDialog alertDialog;
	private ProgressBar progressBar;
	/**
	 * Cleared for each dialog so that an earlier failure does not hide the next page;
	 * onPageFinished checks it before showing the WebView.
	 */
	private boolean isWebViewError = false;
	/**
	 * Read through isShown; this class only ever sets it to false.
	 */
	public boolean isShowDialog = false;

	public PopDialog1(Activity activity) {
		this.activity = activity;
	}

	private void initDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// inflate with a non-null root returns that root, here layout_root from a separate
		// inflation, with the newly inflated views added under it.
		View layout = inflater.inflate(R.layout.newsdialog, (ViewGroup) inflater.inflate(R.layout.newsdialog, null, true).findViewById(R.id.layout_root));
		builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
		newscontentwebview = (WebView) layout.findViewById(R.id.newscontentwebview);
		// This cast holds only if the WebView sits in a FrameLayout in the newsdialog layout.
		FrameLayout.LayoutParams newscontentwebviewParams = (FrameLayout.LayoutParams) newscontentwebview.getLayoutParams();
		// For example, a 1024-pixel height gives 1024 * 2 / 3 = 682 after integer division.
		newscontentwebviewParams.height = Utils.systemInfo.getCurrentScreenHeight() * 2 / 3;
		newscontentwebviewParams.width = Utils.systemInfo.getCurrentScreenWidth();
		newscontentwebview.setLayoutParams(newscontentwebviewParams);
		newscontentwebview.loadUrl(url);
		newscontentwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		newscontentwebview.getSettings().setJavaScriptEnabled(true);
		isWebViewError = false;
		newscontentwebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				if (!isWebViewError) {
					newscontentwebview.setVisibility(View.VISIBLE);
				}
				isShowDialog = false;
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				progressBar.setVisibility(View.GONE);
				isWebViewError = true;
				Toast.makeText(activity, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
			}

		});
		builder.setPositiveButton("关 闭", positiveButtonListener);
		// Back or a touch outside cancels the dialog, and the same cleanup as the close button
		// runs.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
			}
		});
		pmdalert = builder.create();
		pmdalert.show();
	}

	/**
	 * Call only between showDialog and closeDialog, while the WebView exists and has not been
	 * destroyed.
	 */
	public void onScreenChnage() {
		FrameLayout.LayoutParams newscontentwebviewParams = (FrameLayout.LayoutParams) newscontentwebview.getLayoutParams();
		newscontentwebviewParams.height = Utils.systemInfo.getCurrentScreenHeight() * 2 / 3;
		newscontentwebviewParams.width = Utils.systemInfo.getCurrentScreenWidth();
		newscontentwebview.setLayoutParams(newscontentwebviewParams);
	}

	public void showDialog(String url) {
		this.url = url;
		initDialog();
	}

	public void closeDialog() {
		System.gc();
		pmdalert.dismiss();
		isShowDialog = false;
		newscontentwebview.clearCache(true);
		newscontentwebview.destroy();
	}

	public boolean isShown() {
		return isShowDialog;
	}

	private DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is dismissed here and again inside closeDialog.
			dialog.dismiss();
			closeDialog();
		}
	};
}
