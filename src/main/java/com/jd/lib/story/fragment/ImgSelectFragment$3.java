package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.util.StoryUtils;

class ImgSelectFragment$3 implements View.OnClickListener {
    final ImgSelectFragment this$0;

    ImgSelectFragment$3(ImgSelectFragment imgSelectFragment) {
        this.this$0 = imgSelectFragment;
    }

    @Override
    public void onClick(View view) {
        // In states 0 and 1 back closes the activity with result code 0. In any other state it
        // clears the search and returns to the state saved before searching.
        if (this.this$0.mCurState == 0 || this.this$0.mCurState == 1) {
            this.this$0.editActivity.getThisActivity().setResult(0);
            this.this$0.editActivity.getThisActivity().finish();
            return;
        }
        this.this$0.mSearchTextView.setText("");
        this.this$0.changeGroupViewState(this.this$0.mLastState, true);
        StoryUtils.hideSoftInput(this.this$0.getActivity(), this.this$0.mSearchTextView);
    }
}
