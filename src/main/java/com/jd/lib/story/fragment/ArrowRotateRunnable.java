/*
 * Posted by objectAnimationRotate to run 90 ms later and set the arrow's final angle: 180 degrees
 * when isUp, otherwise 0.
 */
package com.jd.lib.story.fragment;

import android.view.View;

class ArrowRotateRunnable implements Runnable {
	final StoryEditFragment fragment;
	final boolean isUp;
	final View view;

	ArrowRotateRunnable(StoryEditFragment fragment, boolean isUp, View view) {
		this.fragment = fragment;
		this.isUp = isUp;
		this.view = view;
	}

	@Override
	public void run() {
		if (isUp) {
			view.setRotation(180);

		} else {
			view.setRotation(0);

		}

	}

}
