/*
 * Abstract ViewGroup that gives subclasses an adapter hook and one item click listener. A subclass
 * stores its adapter in setAdapter and, on a tap, calls performItemClick with the item's view,
 * position and id, which passes them on to the listener.
 */
package com.talrilia.newsHD.com;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of this package's adapter views (PhotoGallery). It is a family of its own: its
 * OnItemClickListener is distinct from android.widget.AdapterView.OnItemClickListener, so one
 * class can handle both kinds of item clicks.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Calls the item click listener, if any, with a click sound. Returns whether one was called.
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		// The sound plays only when a listener exists, and before the listener runs.
		playSoundEffect(SoundEffectConstants.CLICK);
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
