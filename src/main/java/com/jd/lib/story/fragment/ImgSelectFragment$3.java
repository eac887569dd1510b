/*
 * Click handler for the fragment's cancel control. In states 0 and 1 it finishes the hosting
 * activity with result 0 (RESULT_CANCELED). In any other state it clears the search text, restores
 * the group view to mLastState and hides the keyboard.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.util.StoryUtils;

class ImgSelectFragment$3 implements View.OnClickListener {
    final ImgSelectFragment fragment;

    ImgSelectFragment$3(ImgSelectFragment imgSelectFragment) {
        this.fragment = imgSelectFragment;
    }

    @Override
    public void onClick(View view) {
        // The early return skips the search reset, because the activity is finishing.
        if (this.fragment.mCurState == 0 || this.fragment.mCurState == 1) {
            this.fragment.editActivity.getThisActivity().setResult(0);
            this.fragment.editActivity.getThisActivity().finish();
            return;
        }
        this.fragment.mSearchTextView.setText("");
        this.fragment.changeGroupViewState(this.fragment.mLastState, true);
        StoryUtils.hideSoftInput(this.fragment.getActivity(), this.fragment.mSearchTextView);
    }
}
