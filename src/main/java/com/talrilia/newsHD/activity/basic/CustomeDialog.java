/*
 * Shows one app-wide alert dialog whose buttons and actions depend on a type code. Callers first
 * store the host activity with setActivity, then call showInfo, which records the text and type in
 * static fields and posts a message to the static handler. The handler builds the dialog on its
 * own thread, using getBtnNames for the button labels. Button, back-key and cancel actions may
 * finish the activity, open wireless settings or open a web page.
 */
package com.talrilia.newsHD.activity.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;

public class CustomeDialog {
	public static final int QUIT_DIALOG = 0;
	public static final int COMMAND_DIALOG = 1;
	public static final int NONETWORK_DIALOG = 2;
	public static final int EXIT_DIALOG = 3;
	/**
	 * Shared by every dialog shown here; it must be set before showInfo, since every listener
	 * calls methods on it.
	 */
	private static Activity activity;
	private static String message;
	private static int what;

	public static void setActivity(Activity activity) {
		CustomeDialog.activity = activity;
	}

	/**
	 * Reads the type from the static what field rather than a parameter, so the type stored by the
	 * latest showInfo call decides the buttons and actions.
	 */
	private static void showCustomeDialog(String message) {
		String[] btnNames = getBtnNames(what);
		if (btnNames == null || btnNames.length == 0) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton(btnNames[0], new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (what == QUIT_DIALOG) {
					activity.finish();
				} else if (what == NONETWORK_DIALOG) {
					activity.finish();
					activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				} else if (what == EXIT_DIALOG) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse("http://wap.news.example/2.0/download_news.jsp?uid=YOUR_UID");
					intent.setData(content_url);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		});
		// COMMAND_DIALOG gets only one button because getBtnNames leaves its second label null.
		if (what != COMMAND_DIALOG) {
			builder.setNegativeButton(btnNames[1], new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (what == NONETWORK_DIALOG) {
						activity.finish();
					} else if (what == EXIT_DIALOG) {
						dialog.dismiss();
					}
				}
			});
		}

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// A screen of at least 800 by 1280 in either orientation leaves the back key
					// unhandled, so the dialog falls back to a normal cancel. For example, 720 by
					// 1280 fails both checks, so back dismisses the dialog and finishes the
					// activity.
					if ((Utility.screenHeight >= 800 && Utility.screenWidth >= 1280) || (Utility.screenWidth >= 800 && Utility.screenHeight >= 1280)) {
						return flag;
					} else {
						dialog.dismiss();
						activity.finish();
						flag = true;
					}
				}
				return flag;
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// This is the exact negation of the key check, so cancelling finishes the activity
				// only on the smaller screens.
				if ((Utility.screenHeight < 800 || Utility.screenWidth < 1280) && (Utility.screenWidth < 800 || Utility.screenHeight < 1280)) {
					dialog.dismiss();
					activity.finish();
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * May be called from any thread. If it is called again before the message is handled, the
	 * dialog shows the later text and type.
	 */
	public static void showInfo(String info, int type) {
		CustomeDialog.message = info;
		CustomeDialog.what = type;
		Message msg = new Message();
		msg.what = type;
		handler.sendMessage(msg);
	}

	/**
	 * Bound to the looper of the thread that first loads this class, which is where dialogs get
	 * built.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only these four types build a dialog. Any other value is passed through with
			// nothing shown, and errors while showing are swallowed.
			switch (msg.what) {
			case QUIT_DIALOG:
			case COMMAND_DIALOG:
			case NONETWORK_DIALOG:
			case EXIT_DIALOG:
				try {
					showCustomeDialog(message);
				} catch (Exception ex) {
				}
			default:

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns a two-slot array of labels for known types, or null for any other value, which makes
	 * showCustomeDialog return without a dialog.
	 */
	private static String[] getBtnNames(int what) {
		String[] strArrs = new String[2];
		switch (what) {
		case QUIT_DIALOG:
			strArrs[0] = "确定";
			strArrs[1] = "取消";
			break;
		case COMMAND_DIALOG:
			strArrs[0] = "确定";
			break;
		case NONETWORK_DIALOG:
			strArrs[0] = "连接";
			strArrs[1] = "取消";
			break;
		case EXIT_DIALOG:
			strArrs[0] = "至官网";
			strArrs[1] = "进入";
			break;
		default:
			strArrs = null;
		}
		return strArrs;
	}

}
