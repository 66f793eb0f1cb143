/*
 * Runs on the container's message queue after the first half of the flip ends: it hides one of the
 * two views, shows and focuses the other, then turns the container from edge-on back to flat.
 */
package com.talrilia.newsHD.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * This class is responsible for swapping the views and start the second
 * half of the animation.
 */
public class SwapViews implements Runnable {
    private final int mPosition;
    private ViewGroup mContainer;
    private View mfirstView;
	private View msecondView;

    public SwapViews(int position,ViewGroup container, View view01, View view02) {
        mPosition = position;
        mContainer = container;
        mfirstView = view01;
        msecondView = view02;
    }

    public void run() {
        // The center is read here rather than passed in, so it matches the container's size at the
        // moment of the swap.
        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;
        Rotate3dAnimation rotation;

        // A position of 0 or above brings in the second view, turning it from 90 to 0 degrees; -1
        // or below brings back the first view, turning it from 270 to 360.
        if (mPosition > -1) {
        	mfirstView.setVisibility(View.GONE);
        	msecondView.setVisibility(View.VISIBLE);
        	msecondView.requestFocus();

            rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
        } else {
        	msecondView.setVisibility(View.GONE);
        	mfirstView.setVisibility(View.VISIBLE);
        	mfirstView.requestFocus();

            rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);
        }

        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        mContainer.startAnimation(rotation);
    }
}
