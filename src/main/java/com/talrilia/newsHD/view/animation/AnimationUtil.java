package com.talrilia.newsHD.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

/**
 * Flips the container between two child views in two halves. This half turns from start to end
 * over 300 ms, speeding up. The listener then swaps the views and runs the second half.
 */
public class AnimationUtil {
	
	private ViewGroup mContainer;
	private View mfirstView;
	private View msecondView;
	
	public AnimationUtil(ViewGroup container, View view01, View view02) {
		mContainer = container;
		mfirstView = view01;
		msecondView = view02;
	}
    /**
     * Setup a new 3D rotation on the container view.
     *
     * @param position a value greater than -1 shows the second view, otherwise the first view is shown
     * @param start the start angle at which the rotation must begin
     * @param end the end angle of the rotation
     */
    public void applyRotation(int position, float start, float end) {
        // Find the center of the container
        final float centerX = mContainer.getWidth() / 2.0f;
        // The center is read from the current size, so the container must already be laid out.
        // Otherwise the pivot is 0,0.
        final float centerY = mContainer.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        rotation.setDuration(300);
        // Keeps the container at the end angle until the swap posts the second half, instead of
        // letting it snap back.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(position,mContainer,mfirstView,msecondView));
        mContainer.startAnimation(rotation);
    }
}
