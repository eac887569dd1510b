/*
 * Click listener that calls scrollToTop on the fragment each time its view is clicked.
 */
package com.jd.lib.story.fragment;

import android.view.View;

class StoryDetailFragment$12 implements View.OnClickListener {
    final StoryDetailFragment fragment;
    StoryDetailFragment$12(StoryDetailFragment fragment){

        this.fragment=fragment;
    }
    public void onClick(View v) {
        fragment.scrollToTop();
    }
}
