/*
 * Holds a row's root view and caches its children: each getter calls findViewById on the root the
 * first time and then returns the stored view. With one instance per row, binding a recycled row
 * costs no further searches.
 */
package com.talrilia.newsHD.infoadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.newsHD.R;

/**
 * Row holder for LeftNewsAdapter0 and LeftNewsAdapter1, kept as the row's tag. Each child is found
 * on first use and kept, so a recycled row is not searched again.
 */
public class ViewCache {
	private View baseView;
	private ImageView imageView;
	private TextView textView;
	private TextView timeView;
	private TextView subTextView;
	private ImageView bottomDevider;

	public ViewCache(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getImageView() {
		// A child the row's layout lacks stays null, so the search repeats on each call and null
		// comes back.
		if (imageView == null) {
			imageView = (ImageView) baseView.findViewById(R.id.img);
		}
		return imageView;
	}

	public TextView getTextView() {
		if (textView == null) {
			textView = (TextView) baseView.findViewById(R.id.title);
		}
		return textView;
	}

	/** The time text, shown in the row's comment_count view. */
	public TextView getTimeView() {
		if (timeView == null) {
			timeView = (TextView) baseView.findViewById(R.id.comment_count);
		}
		return timeView;
	}

	public TextView getSubTextView() {
		if (subTextView == null) {
			subTextView = (TextView) baseView.findViewById(R.id.desc_title);
		}
		return subTextView;
	}

	/** Divider under the row, only in leftnewslistitem1. */
	public ImageView getBottomDevider() {
		// For rows from a layout without this id the result is null.
		if (bottomDevider == null) {
			bottomDevider = (ImageView) baseView.findViewById(R.id.bottom_devider);
		}
		return bottomDevider;
	}
}
