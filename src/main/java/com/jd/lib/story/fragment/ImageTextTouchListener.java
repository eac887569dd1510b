/*
 * Attached to every caption field so that move and up events stay with the caption instead of
 * being taken by the ListView for scrolling. Returning false keeps normal text editing.
 */
package com.jd.lib.story.fragment;

import android.view.MotionEvent;
import android.view.View;

class ImageTextTouchListener implements View.OnTouchListener {
	final StoryEditFragment fragment;

	ImageTextTouchListener(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 通知ListView屏蔽事件传递
		if (event.getAction() == MotionEvent.ACTION_UP) {
			fragment.mListView.requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			fragment.mListView.requestDisallowInterceptTouchEvent(true);
		} 
		return false;
	}

}
