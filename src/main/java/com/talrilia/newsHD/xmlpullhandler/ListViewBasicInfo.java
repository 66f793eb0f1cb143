/*
 * Pull-to-refresh list for the news home, built on ListViewBasic with the home's header layout
 * passed to the base constructor.
 */
package com.talrilia.newsHD.xmlpullhandler;

import android.content.Context;
import android.util.AttributeSet;

import com.talrilia.newsHD.R;

/**
 * Pull to refresh list of the news home: ListViewBasic with the home's header layout and its own
 * listener type.
 */
public class ListViewBasicInfo extends ListViewBasic {

	public interface OnRefreshListenerInfo {
		void onRefresh();
	}

	public ListViewBasicInfo(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.pull_to_refresh_header_info);
	}

	/**
	 * Wraps the listener in the base type, so each base refresh calls it; a null listener throws
	 * only when a refresh is forwarded.
	 */
	public void setOnRefreshListenerInfo(final OnRefreshListenerInfo onRefreshListenerInfo) {
		setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				onRefreshListenerInfo.onRefresh();
			}
		});
	}
}
