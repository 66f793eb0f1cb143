/*
 * Shows one full-size child at a time by scrolling, with no animation. setToScreen stores the
 * index, scrolls to it and tells the SystemSubViewsSwitchControl to initialise or switch that
 * screen, keeping a record of initialised indexes; onMeasure and onLayout size and place the
 * children so that the scroll offset picks one. The switch control must be set before setToScreen
 * is first called, as it is used unchecked.
 */
package com.talrilia.newsHD.view.basic;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Horizontal pager whose children are the screens, in index order. Each child is laid out the
 * size of this view, side by side, and the current one is shown by scrolling to it.
 */
public class ViewGroupScrollLayoutControl extends ViewGroup {
	private int mCurScreen = 0;
	/** Screens already initialised; later visits only switch. */
	private SparseBooleanArray mInitedScreens = new SparseBooleanArray();
	private SystemSubViewsSwitchControl mSystemSubViewsSwitchControl;
	/** The activity that owns the screens. */
	private Activity mSwitchViewEventHandlerObj;

	public ViewGroupScrollLayoutControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwitchViewEventHandlerObj(Activity activity) {
		this.mSwitchViewEventHandlerObj = activity;
	}

	public void setSystemSubViewsSwitchControl(SystemSubViewsSwitchControl systemSubViewsSwitchControl) {
		this.mSystemSubViewsSwitchControl = systemSubViewsSwitchControl;
	}

	public SystemSubViewsSwitchControl getSystemSubViewsSwitchControl() {
		return this.mSystemSubViewsSwitchControl;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/**
	 * Shows screen whichScreen at once and makes it current. Its control is initialised on the
	 * first visit and switched to (onScreenChange, onResume) on later ones.
	 */
	public void setToScreen(int whichScreen) {
		mCurScreen = whichScreen;
		// Before the first layout the width is 0; onLayout scrolls to the current screen again.
		scrollTo(whichScreen * getWidth(), 0);
		// SparseBooleanArray answers false for an index never put, so the first visit goes to
		// initCurrentScreen and every later one to switchCurrentScreen.
		if (mInitedScreens.get(whichScreen)) {
			mSystemSubViewsSwitchControl.switchCurrentScreen(whichScreen);
		} else {
			mSystemSubViewsSwitchControl.initCurrentScreen(whichScreen);
			mInitedScreens.put(whichScreen, true);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super stores this view's size from the parent's specs; the children are then measured
		// against that size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every screen gets exactly the size of this view.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int count = getChildCount();
		// Child i is placed at i * width, so screen i is shown at scrollX i * width.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// A GONE child keeps its slot, so later screens do not move: with width 800, child
				// 2 spans 800 * 2 = 1600 to 2400 whether child 1 shows or not.
				child.layout(i * width, 0, (i + 1) * width, height);
			}
		}
		// Reapplied after every layout, so a changed width, as on rotation, still lands on the
		// current screen.
		scrollTo(mCurScreen * width, 0);
	}
}
