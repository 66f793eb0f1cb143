package com.talrilia.newsHD.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * This class listens for the end of the first half of the animation.
 * It then posts a new action that effectively swaps the views when the container
 * is rotated 90 degrees and thus invisible.
 */
public class DisplayNextView implements Animation.AnimationListener {
    /**
     * Any value of 0 or more shows the second view. -1 or less shows the first.
     */
    private final int mPosition;
    private ViewGroup mContainer;
    private View mfirstView;
	private View msecondView;

    public DisplayNextView(int position,ViewGroup container, View view01, View view02) {
        mPosition = position;
        mContainer = container;
        mfirstView = view01;
        msecondView = view02;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Posted instead of run here, so the swap and the next animation start after this callback
        // returns, not inside the finishing animation.
        mContainer.post(new SwapViews(mPosition,mContainer,mfirstView,msecondView));
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
