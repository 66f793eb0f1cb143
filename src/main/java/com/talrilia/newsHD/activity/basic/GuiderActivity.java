/*
 * Shows a first-run guide of four full-screen images in a ViewFlipper and pages through them on
 * horizontal flings. The page index and direction live in static fields. onFling clamps the index
 * to the image range, and showImage picks matching slide animations before flipping. A centred
 * toast hints that tapping closes the guide, and a confirmed single tap finishes the activity.
 */
package com.talrilia.newsHD.activity.basic;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.talrilia.newsHD.R;

public class GuiderActivity extends Activity {
	private static final int GUIDE_END = 2;
	private static final int GUIDE_SCROLL = 1;
	private static final String TOAST_SHOW = "点击可关闭";
	/**
	 * Static, so it outlives the instance; onDestroy resets it to 0 so the next launch starts on
	 * the first image.
	 */
	private static int currentIndex = 0;
	/**
	 * Set by onFling just before showImage reads it to choose the animations and direction.
	 */
	private static boolean isScrollLeft = false;
	private Animation rightOut, leftOut, leftIn, rightIn;
	private ViewFlipper flipper;
	private GestureDetector mGestureDetector;

	private int ids[] = new int[] { R.drawable.newcomer_1, R.drawable.newcomer_2, R.drawable.newcomer_3, R.drawable.newcomer_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guider);
		initView();
		initData();
	}

	private void initView() {
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		mGestureDetector = new GestureDetector(this, new GestureScrollListener());
		int len = ids.length;
		// Each image that throws OutOfMemoryError while loading is skipped, and the rest are still
		// added.
		for (int i = 0; i < len; i++) {
			try {
				ImageView img = new ImageView(this);
				android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT);
				img.setLayoutParams(params);
				img.setImageResource(ids[i]);
				flipper.addView(img);
			} catch (OutOfMemoryError e) {

			}
		}

	}

	/**
	 * Loads the four slide animations before the toast; flings can only use them after this runs.
	 */
	private void initData() {
		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);
		popToast();
	}

	private void popToast() {
		/**设置字体大小*/
		SpannableString spannStr = new SpannableString(TOAST_SHOW);
		// The size is in pixels, since the span is built without the dip flag.
		AbsoluteSizeSpan ss = new AbsoluteSizeSpan(30);// 30为字体大小
		spannStr.setSpan(ss, 0, TOAST_SHOW.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View toastRoot = li.inflate(R.layout.my_toast, null);
		Toast toast = new Toast(GuiderActivity.this);
		// 设置toast显示的位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		// 设置View
		toast.setView(toastRoot);
		TextView tv = (TextView) toastRoot.findViewById(R.id.toast_view);
		tv.setText(spannStr);
		toast.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches go to the gesture detector so that flings and single taps reach
		// GestureScrollListener.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		currentIndex = 0;
		super.onDestroy();
	}

	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			float scrollX = e1.getX() - e2.getX();
			// Only horizontal travel over 200 pixels counts; vertical distance and velocity are
			// ignored.
			if (Math.abs(scrollX) > 200) {
				int tempIndex = currentIndex;
				// A positive scrollX means the finger moved left, toward the next image. At index
				// 3, tempIndex becomes 4, which equals ids.length, so the fling is consumed
				// without a page change. At index 0, a right fling gives -1 and is likewise
				// ignored.
				if (scrollX > 0) {
					isScrollLeft = true;
					tempIndex++;
					if (tempIndex == ids.length) {
						tempIndex--;
						return true;
					}
				} else {
					isScrollLeft = false;
					tempIndex--;
					if (tempIndex < 0) {
						return true;
					}
				}
				currentIndex = tempIndex;
				showImage();
			}
			return true;
		}

		private void showImage() {
			// Leftward moves slide the new image in from the right and the old one out to the
			// left; rightward moves mirror this.
			if (isScrollLeft) {
				flipper.setInAnimation(rightIn);
				flipper.setOutAnimation(leftOut);
				flipper.showNext();
			} else {
				flipper.setInAnimation(leftIn);
				flipper.setOutAnimation(rightOut);
				flipper.showPrevious();
			}
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			finish();
			return true;
		}

	}

}
