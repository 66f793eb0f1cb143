/*
 * Moves a header row through four states from the list's own touch handling. The header's top
 * padding does the showing: hidden at its normal padding minus its measured height, raised by half
 * the drag distance while pulling, and back to normal while refreshing. onTouchEvent decides the
 * state changes; showPull, setRefreshing and resetHeader update padding, arrow, progress and label
 * together, and the listener is called once per release in the full-pull state.
 */
package com.talrilia.newsHD.xmlpullhandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.R;

/**
 * Pull to refresh list. A header row sits hidden above the first item; pulling down at the top
 * of the list uncovers it, and releasing once it is fully shown calls the OnRefreshListener. The
 * header stays in the refreshing state until onRefreshComplete.
 */
public class ListViewBasic extends ListView {
	private static final int STATE_IDLE = 0; // header hidden
	private static final int STATE_PULL = 1; // header partly shown, release hides it again
	private static final int STATE_RELEASE = 2; // header fully shown, release refreshes
	private static final int STATE_REFRESHING = 3;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener;
	private View mHeader;
	private ImageView mHeaderImage;
	private View mHeaderProgress;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private int mHeaderPaddingTop;
	private int mState = STATE_IDLE;
	/** Y where the pull started, -1 while the list is not at its top. */
	private float mStartY = -1;
	private int mTouchSlop;

	public ListViewBasic(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.pull_to_refresh_header);
	}

	/**
	 * Lets a subclass supply its own header layout, which must contain the three pull_to_refresh
	 * ids looked up below.
	 */
	protected ListViewBasic(Context context, AttributeSet attrs, int headerLayoutId) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = LayoutInflater.from(context).inflate(headerLayoutId, this, false);
		mHeaderImage = (ImageView) mHeader.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeaderPaddingTop = mHeader.getPaddingTop();
		// Measured by hand with UNSPECIFIED specs because no layout has happened yet; the natural
		// height found is the amount to hide.
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		addHeaderView(mHeader, null, false);
		setHeaderDividersEnabled(false);
		resetHeader();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.mOnRefreshListener = onRefreshListener;
	}

	/**
	 * Ends the refreshing state and hides the header.
	 */
	public void onRefreshComplete() {
		resetHeader();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch that starts below the top stores -1; the move case then picks up a start
			// once the list reaches its top.
			mStartY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, moves go straight to the list.
			if (mState == STATE_REFRESHING) {
				break;
			}
			if (mStartY < 0 && isAtTop()) {
				mStartY = ev.getY();
			}
			float distance = mStartY < 0 ? 0 : ev.getY() - mStartY;
			// From idle a drag must pass the touch slop to start a pull; once pulling, any
			// positive distance continues it.
			if (mState != STATE_IDLE || distance > mTouchSlop) {
				if (distance <= 0) {
					// Pushed back above the start: hide the header, the list takes the rest.
					resetHeader();
					break;
				}
				if (mState == STATE_IDLE) {
					// The pull owns the gesture from now on: no item click or list scroll.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				// The cast applies before the division: a 151.6 px drag gives 151 / 2 = 75 px, so
				// the header moves half as far as the finger.
				showPull((int) distance / 2);
				// Consuming the move keeps the list from scrolling while the header is pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			// Release with the header fully shown starts the refresh and calls the listener once.
			if (mState == STATE_RELEASE) {
				setRefreshing();
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
				return true;
			}
			// Release short of full height hides the header without refreshing.
			if (mState == STATE_PULL) {
				resetHeader();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** True when the header row is at the top edge, so a downward drag is a pull. */
	private boolean isAtTop() {
		// Position 0 is the header; its top at the list's top padding means nothing is scrolled
		// off above, and an empty list counts as at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	/** Uncovers pull pixels of the header; past its full height a release refreshes. */
	private void showPull(int pull) {
		// With height 100 and top padding 10, pull 0 gives -90 (hidden) and pull 100 gives 10
		// (fully shown, release state).
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPaddingTop - mHeaderHeight + pull,
				mHeader.getPaddingRight(), mHeader.getPaddingBottom());
		int state = pull >= mHeaderHeight ? STATE_RELEASE : STATE_PULL;
		// Arrow and label change only when the state does, not on every move.
		if (state != mState) {
			mState = state;
			mHeaderImage.setImageResource(state == STATE_RELEASE ? R.drawable.arrow_up : R.drawable.arrow_down);
			mHeaderText.setText(state == STATE_RELEASE ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
		}
	}

	private void setRefreshing() {
		mState = STATE_REFRESHING;
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPaddingTop, mHeader.getPaddingRight(),
				mHeader.getPaddingBottom());
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
	}

	/** Back to the idle state, the header hidden (a top padding of minus its height). */
	private void resetHeader() {
		mState = STATE_IDLE;
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPaddingTop - mHeaderHeight,
				mHeader.getPaddingRight(), mHeader.getPaddingBottom());
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderImage.setImageResource(R.drawable.arrow_down);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
	}
}
