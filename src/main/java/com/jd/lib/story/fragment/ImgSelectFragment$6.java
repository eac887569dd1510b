package com.jd.lib.story.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jd.lib.story.util.StoryUtils;
import com.jingdong.common.utils.Log;

class ImgSelectFragment$6 implements View.OnKeyListener {
    final ImgSelectFragment this$0;

    ImgSelectFragment$6(ImgSelectFragment imgSelectFragment) {
        this.this$0 = imgSelectFragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean z = true;
        // Key 66 is Enter and key 4 is Back, both handled on key up only. Enter with empty text is
        // still consumed but does nothing. Other keys return false so the default handling runs.
        if (i == 66 && keyEvent.getAction() == 1) {
            String obj = this.this$0.mSearchTextView.getText().toString();
            if (!TextUtils.isEmpty(obj)) {
                // State 4 is set before changeGroupViewState(1), so the search results view is
                // entered as state 4.
                this.this$0.mCurState = 4;
                this.this$0.changeGroupViewState(1, false);
                StoryUtils.hideSoftInput(this.this$0.editActivity.getThisActivity(), this.this$0.mSearchTextView);
                StoryUtils.saveSearchHistory(obj);
            }
            Log.i("ImgSelectFragment", "--------------->onKey");
        } else if (i == 4 && keyEvent.getAction() == 1) {
            this.this$0.mSearchTextView.setText("");
            this.this$0.changeGroupViewState(this.this$0.mLastState, true);
        } else {
            z = false;
        }
        return z;
    }
}
