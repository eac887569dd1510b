/*
 * Keeps the story text within 500 characters and shows in mNumView how many are left.
 */
package com.jd.lib.story.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.jd.lib.story.R;
import com.jingdong.jdsdk.widget.ToastUtils;

class ContentWatcher implements TextWatcher {
	final StoryEditFragment fragment;

	ContentWatcher(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// 正文最多 500 字
		if (s.length() > 500) {
			ToastUtils.showToast(fragment.getString(
					R.string.lib_story_edit_input_more,
					500));
			fragment.mNumView.setText(0 + "");
			// Setting the cut text fires this method again with 500 characters, which takes the
			// else branch and shows 0.
			String temp = s.subSequence(0,
					500) + "";
			fragment.mContentView.setText(temp);
			// Moves the cursor to the end of the cut text, as setText does not leave it there.
			fragment.mContentView.setSelection(temp.length());
		} else {
			int number = 500
					- s.length();
			fragment.mNumView.setText(number + "");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
