/*
 * A GridView that turns a downward pull at the top of the grid into a pull-to-refresh gesture
 * reported to an outside Handler. Touch events feed a GestureDetector whose scroll callback tracks
 * the pull in static fields and sends messages 2 and 3 carrying half-distance offsets. Lifting the
 * finger during a pull sends 4 then 1 and resets that state. setViewHandler must be called before
 * any pull, because these paths post to mHandler. The pull state is static, so every instance
 * shares it.
 */
package com.talrilia.newsHD.xmlpullhandler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewBasicInfo extends GridView {
	private GestureDetector mGestureDetector;
	private static boolean isScrollDown = false; // 是否下滑
	public static boolean isScrollingLoading = false; // 正在下滑并等待刷新
	/**
	 * Largest downward distance seen in the current pull, in pixels; reset to 0 when the finger
	 * lifts.
	 */
	private static int moveMax = 0; // 记录下滑过程中返回的最大值进行比较
	private Handler mHandler; // 外部传进来的handler 用来收发消息
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float moveLen = e2.getY() - e1.getY();
			final int selectPos = getSelectedItemPosition();
			// A downward fling while the selection is within the first five items moves the
			// selection to item 1.
			if (selectPos >= 0 && selectPos <= 4 && moveLen > 0) {
				setSelection(1);
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Negative when the finger has moved down from where the gesture began; e1 is the
			// gesture's start, so this is the total distance, not the step since the last
			// callback.
			int moveY = (int) (e1.getY() - e2.getY());
			int firstVisible = getFirstVisiblePosition();
			if (moveY < 0 && firstVisible == 0) {
				// While the pull keeps growing, moveMax follows it. Once the pull drops below half
				// its peak, for example a 100-pixel pull falling to 40, the grid returns to item 0
				// and message 3 carries 10 + 40/2 = 30.
				if (moveMax <= -moveY) {
					isScrollDown = true;
					moveMax = -moveY-0;// 向下拉的物理距离 
				} else {
					isScrollDown = false;
					// moveMax is greater than -moveY here, so it is positive. The ratio is taken in
					// floating point, so this test passes once the pull drops below half its maximum.
					if ((float) -moveY / moveMax < 0.5) {
						setSelection(0);
						Message msg = mHandler.obtainMessage();
						msg.what = 3;
						msg.obj = 10 + -moveY/2; // 用来让tab菜单向上平滑移动
						mHandler.sendMessage(msg);
					}
				}
				// Sent on every downward move at the top, whether growing or shrinking: message 2
				// carries half the pull, 50 for a 100-pixel pull, and the refresh is marked as
				// pending.
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				msg.obj = -moveY/2;// 显示proLayout 向下移动 
				mHandler.sendMessage(msg);
				isScrollingLoading = true;
			} else if (moveY > 0 && isScrollingLoading) {
				Message msg = mHandler.obtainMessage();
				msg.what = 3;
				msg.obj = moveY/2; // 用来让tab菜单向上平滑移动 
				mHandler.sendMessage(msg);
			} else if (!isScrollingLoading) {	
				setEnabled(true);
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}
  public GridViewBasicInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public GridViewBasicInfo(Context context) {
		super(context);
		initData(context);
	}

	public GridViewBasicInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	private void initData(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureListener());
	}

	public void setViewHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Move events during a pending pull disable the grid; it is enabled again when the finger
		// lifts or a later scroll finds no pull pending.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && isScrollingLoading) {
			setEnabled(false);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Lifting the finger during a pending pull sends 4 and then 1 and clears the pull state so
		// the next gesture starts from zero. The event is consumed, so neither the detector nor
		// GridView sees it.
		if (ev.getAction() == MotionEvent.ACTION_UP && isScrollingLoading) {
			// 松手时触发刷新并复位
			mHandler.sendEmptyMessage(4);
			isScrollingLoading = false;
			moveMax = 0;
			mHandler.sendEmptyMessage(1);
			setEnabled(true);
			return true;
		}
		// Other events go to the GestureDetector first, whose listener drives the pull logic;
		// GridView handles them only when the detector does not consume them.
		if (mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
