/*
 * Full-screen in-app browser for the URL passed in the intent extra "url", with back, forward,
 * refresh and close buttons and a title bar. Links open in the same WebView. The title shows the
 * URL while loading and the page title once done. The back and forward buttons switch between
 * active and greyed drawables according to the history state. The hardware back key steps back
 * through history before leaving, and analytics sessions follow onResume and onPause.
 */
package com.talrilia.newsHD.activity.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.mobclick.android.MobclickAgent;

public class PopDialogActivity extends Activity {
	private Button backbtn, forwardbtn, btnrefresh, btnclose;
	private TextView titletext;
	private WebView newscontentwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspopdialog);
		backbtn = (Button) findViewById(R.id.btnback);
		btnrefresh = (Button) findViewById(R.id.btnrefresh);
		btnrefresh.setOnClickListener(refreshl);
		forwardbtn = (Button) findViewById(R.id.btnforward);
		titletext = (TextView) findViewById(R.id.titletext);
		backbtn.setOnClickListener(backl);
		forwardbtn.setOnClickListener(forwardl);
		btnclose = (Button) findViewById(R.id.btnclose);
		btnclose.setOnClickListener(closel);
		// 获取从上一个Activity穿过来的URL
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without a "url" extra the WebView is never looked up, so the button listeners below
		// guard against null.
		if (intent != null && bundle != null) {
			String url = bundle.getString("url");
			if (url != null) {
				newscontentwebview = (WebView) findViewById(R.id.newscontentwebview);
				newscontentwebview.loadUrl(url);
				// Shows the raw URL until onPageFinished replaces it with the page title.
				titletext.setText(url);
				newscontentwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				newscontentwebview.getSettings().setJavaScriptEnabled(true);
				newscontentwebview.getSettings().setPluginsEnabled(true);
				// 此方法是使网页再此WebView中进行，不调用默认浏览器
				newscontentwebview.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						titletext.setText(url);
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						titletext.setText(view.getTitle());
						// Runs after each load, so the button images track whether history allows
						// moving back or forward.
						if (view.canGoBack()) {
							backbtn.setBackgroundResource(R.drawable.btnback);
						} else {
							backbtn.setBackgroundResource(R.drawable.btnback0);
						}
						if (view.canGoForward()) {
							forwardbtn.setBackgroundResource(R.drawable.btnforward);
						} else {
							forwardbtn.setBackgroundResource(R.drawable.btnforward0);
						}
						super.onPageFinished(view, url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						Toast.makeText(PopDialogActivity.this, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
					}

				});
				newscontentwebview.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean flag = false;
						// Only the key-down is consumed, and only when there is history; otherwise
						// back reaches the activity, which closes it.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
								&& newscontentwebview.canGoBack()) {
							newscontentwebview.goBack();
							flag = true;
						}
						return flag;
					}
				});
			}
		}
	}

	View.OnClickListener backl = new View.OnClickListener() {
		public void onClick(View v) {
			if (newscontentwebview != null && newscontentwebview.canGoBack()) {
				newscontentwebview.goBack();
			}
		}
	};
	View.OnClickListener forwardl = new View.OnClickListener() {
		public void onClick(View v) {
			if (newscontentwebview != null && newscontentwebview.canGoForward()) {
				newscontentwebview.goForward();
			}
		}
	};
	View.OnClickListener refreshl = new View.OnClickListener() {
		public void onClick(View v) {
			if (newscontentwebview != null) {
				// Stops any load in progress before reloading the current page.
				newscontentwebview.stopLoading();
				newscontentwebview.reload();
			}
		}
	};
	View.OnClickListener closel = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the web view only exists when a url was passed in
		if (newscontentwebview != null) {
			newscontentwebview.clearCache(true);
			newscontentwebview.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call below so that the analytics library sees each foreground
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
