/*
 * Click listener that forwards each click to actionToPraise on the fragment it was built with.
 */
package com.jd.lib.story.fragment;

import android.view.View;

class StoryDetailFragment$11 implements View.OnClickListener {
    final StoryDetailFragment fragment;
    StoryDetailFragment$11(StoryDetailFragment fragment){

        this.fragment=fragment;
    }
    public void onClick(View v) {
        fragment.actionToPraise();
    }
}
