/*
 * Stops the ListView from taking down, move and up events away from the circle grid, so the grid
 * can scroll inside the list. Returning false leaves the grid's own touch handling in place.
 */
package com.jd.lib.story.fragment;

import android.view.MotionEvent;
import android.view.View;

class CircleGridTouchListener implements View.OnTouchListener {
	final StoryEditFragment fragment;

	CircleGridTouchListener(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.mListView.requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			fragment.mListView.requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}

}
