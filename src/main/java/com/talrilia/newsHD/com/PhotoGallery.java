/*
 * Lays out a horizontal run of adapter item views and moves it by touch or by selection. Every
 * move goes through trackMotionScroll, which shifts the children with offsetChildren, lets fill
 * add views at the edges and drop those off screen, and then pulls the ends back inside the
 * padding. mFirstPosition maps child index i to position mFirstPosition + i and changes with every
 * add or removal at the left. Data or size changes only set mDataChanged; onLayout then rebuilds
 * from the same first item.
 */
package com.talrilia.newsHD.com;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * Horizontal strip of the adapter's item views, mSpacing apart and centred vertically. Only the
 * items on screen have views. A drag scrolls the strip (by moving the children, so getScrollX
 * stays 0), setSelection centres an item, and a tap on an item calls the item click listener.
 */
public class PhotoGallery extends AdapterView<SpinnerAdapter> {
	private SpinnerAdapter mAdapter;
	private int mSpacing = 0;
	private int mSelectedPosition = -1;
	/** Adapter position of child 0. */
	private int mFirstPosition = 0;
	/** The strip must be rebuilt (item views fetched again) at the next layout. */
	private boolean mDataChanged = false;
	private GestureDetector mGestureDetector;

	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			int count = mAdapter.getCount();
			// The selection stays on its item while the item exists.
			mSelectedPosition = count == 0 ? -1 : Math.max(0, Math.min(mSelectedPosition, count - 1));
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public PhotoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true for the down event makes onTouchEvent report it as handled, so
				// the later move and up events reach the detector.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so a drag to the left is
				// positive and moves the strip left with the finger; the cast drops the fraction.
				trackMotionScroll((int) distanceX);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Only x is tested, so a tap above or below an item's view still hits it.
				for (int i = getChildCount() - 1; i >= 0; i--) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = mFirstPosition + i;
						return performItemClick(child, position, mAdapter.getItemId(position));
					}
				}
				return false;
			}
		});
	}

	/** Gap in pixels between two items. */
	public void setSpacing(int spacing) {
		mSpacing = spacing;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataSetObserver);
		mFirstPosition = 0;
		mSelectedPosition = mAdapter.getCount() == 0 ? -1 : 0;
		removeAllViewsInLayout();
		mDataChanged = true;
		requestLayout();
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/**
	 * Selects the item at position and scrolls it to the centre, as far as the ends of the strip
	 * allow. A position without an item only sets the selection.
	 */
	public void setSelection(int position) {
		mSelectedPosition = position;
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		if (getWidth() == 0) {
			// Not laid out yet: the first layout starts the strip at this item.
			mFirstPosition = position;
			return;
		}
		// The strip is rebuilt from position only when the target has no view or the views are
		// stale; otherwise the current views are kept and only moved.
		if (mDataChanged || position < mFirstPosition || position >= mFirstPosition + getChildCount()) {
			layoutFrom(position, getPaddingLeft());
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).setSelected(mFirstPosition + i == position);
		}
		View child = getChildAt(position - mFirstPosition);
		// Width 800 and a child 200 wide at left 500 give 500 - 300 = 200, which moves the child
		// to left 300; the end clamps may then leave it off centre.
		trackMotionScroll(child.getLeft() - (getWidth() - child.getWidth()) / 2);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mAdapter != null && (mDataChanged || changed)) {
			// Rebuilt where the strip stands: same first item at the same left edge.
			int left = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
			layoutFrom(mFirstPosition, left);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/** Drops all item views and lays the strip out again with item position at left. */
	private void layoutFrom(int position, int left) {
		removeAllViewsInLayout();
		mDataChanged = false;
		int count = mAdapter.getCount();
		if (count == 0) {
			mFirstPosition = 0;
			return;
		}
		// A start past the end is clamped to the last item. One view is placed here, and
		// trackMotionScroll(0) lets fill add the rest and apply the end clamps.
		mFirstPosition = Math.min(position, count - 1);
		addItem(mFirstPosition, left, false);
		trackMotionScroll(0);
	}

	/**
	 * Moves the strip dx pixels to the left (right when negative), then brings the ends back to
	 * the edges if it went past them: the last item never ends left of the right edge, and the
	 * first never starts right of the left edge (so a short strip starts at the left).
	 */
	private void trackMotionScroll(int dx) {
		if (getChildCount() == 0) {
			return;
		}
		offsetChildren(-dx);
		View last = getChildAt(getChildCount() - 1);
		int right = getWidth() - getPaddingRight();
		// Three items 200 wide with spacing 10 in 800 pixels without padding end at 620, so the
		// strip shifts 180 right; the first item's left of 180 then pulls it back to 0.
		if (mFirstPosition + getChildCount() == mAdapter.getCount() && last.getRight() < right) {
			offsetChildren(right - last.getRight());
		}
		View first = getChildAt(0);
		if (mFirstPosition == 0 && first.getLeft() > getPaddingLeft()) {
			offsetChildren(getPaddingLeft() - first.getLeft());
		}
	}

	/** Moves every item view dx pixels, then adds and removes views at the edges. */
	private void offsetChildren(int dx) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(dx);
		}
		fill();
	}

	/** Adds item views until the view is covered, then removes those no longer on screen. */
	private void fill() {
		// Expects at least one child, which trackMotionScroll ensures; each new view is placed
		// mSpacing from the current end view.
		int count = mAdapter.getCount();
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		View child = getChildAt(getChildCount() - 1);
		while (child.getRight() + mSpacing < right && mFirstPosition + getChildCount() < count) {
			child = addItem(mFirstPosition + getChildCount(), child.getRight() + mSpacing, false);
		}
		child = getChildAt(0);
		while (child.getLeft() - mSpacing > left && mFirstPosition > 0) {
			mFirstPosition--;
			child = addItem(mFirstPosition, child.getLeft() - mSpacing, true);
		}
		// At least one view always stays, so a strip moved fully off screen keeps a view to grow
		// from; removals at the left advance mFirstPosition to keep the mapping.
		while (getChildCount() > 1 && getChildAt(0).getRight() <= left) {
			removeViewInLayout(getChildAt(0));
			mFirstPosition++;
		}
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= right) {
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
	}

	/**
	 * Gets the view of item position from the adapter and lays it out with its left edge at edge,
	 * or its right edge at edge when it is added before the others.
	 */
	private View addItem(int position, int edge, boolean before) {
		// No old view is passed for reuse, so the adapter builds a new view each time an item
		// enters the screen.
		View child = mAdapter.getView(position, null, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		addViewInLayout(child, before ? 0 : -1, lp, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Width is measured unbounded, so WRAP_CONTENT gets its natural width and a pixel width is
		// exact; height is limited to the inner height.
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height));
		int width = child.getMeasuredWidth();
		int left = before ? edge - width : edge;
		// Inner height 300, a child 200 tall and top padding 10 give top 10 + 50 = 60.
		int top = getPaddingTop() + (height - child.getMeasuredHeight()) / 2;
		child.layout(left, top, left + width, top + child.getMeasuredHeight());
		child.setSelected(position == mSelectedPosition);
		return child;
	}

	/**
	 * Layout parameters of the item views: width and height in pixels or WRAP_CONTENT.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}
}
