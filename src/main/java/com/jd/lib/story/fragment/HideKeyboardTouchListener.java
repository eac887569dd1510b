/*
 * When a touch on the list is released, hides the soft keyboard and moves focus to the list;
 * returning false lets the list still scroll and pass on clicks.
 */
package com.jd.lib.story.fragment;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
	final StoryEditFragment fragment;

	HideKeyboardTouchListener(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			fragment.hideSoftKeyboard(fragment.mListView);
			fragment.mListView.requestFocus();//使listview获取焦点，防止edittext失去焦点后收起收起键盘
		}

		return false;

	}

}
