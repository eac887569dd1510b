/*
 * Key listener for the search box that handles the key-up of Enter (66) and Back (4). Enter with
 * non-empty text sets mCurState to 4, moves the group view to state 1, hides the keyboard and
 * saves the text to the search history. Back clears the text and restores mLastState. It returns
 * true for these two key-ups and false for every other event, including key-down.
 */
package com.jd.lib.story.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jd.lib.story.util.StoryUtils;
import com.jingdong.common.utils.Log;

class ImgSelectFragment$6 implements View.OnKeyListener {
    final ImgSelectFragment fragment;

    ImgSelectFragment$6(ImgSelectFragment imgSelectFragment) {
        this.fragment = imgSelectFragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Starts true so that both handled branches consume the key. Only the fall-through branch
        // resets it.
        boolean z = true;
        if (i == 66 && keyEvent.getAction() == 1) {
            String obj = this.fragment.mSearchTextView.getText().toString();
            // Empty text still consumes the Enter key-up but changes no state.
            if (!TextUtils.isEmpty(obj)) {
                this.fragment.mCurState = 4;
                this.fragment.changeGroupViewState(1, false);
                StoryUtils.hideSoftInput(this.fragment.editActivity.getThisActivity(), this.fragment.mSearchTextView);
                StoryUtils.saveSearchHistory(obj);
            }
            Log.i("ImgSelectFragment", "--------------->onKey");
        } else if (i == 4 && keyEvent.getAction() == 1) {
            this.fragment.mSearchTextView.setText("");
            this.fragment.changeGroupViewState(this.fragment.mLastState, true);
        } else {
            z = false;
        }
        return z;
    }
}
