/*
 * Click listener that opens the fragment's comment dialog through showCommentDialog, passing null
 * for both arguments.
 */
package com.jd.lib.story.fragment;

import android.view.View;

class StoryDetailFragment$13 implements View.OnClickListener {
    final StoryDetailFragment fragment;
    StoryDetailFragment$13(StoryDetailFragment fragment){

        this.fragment=fragment;
    }
    public void onClick(View v) {
        fragment.showCommentDialog(null, null);
    }
}
