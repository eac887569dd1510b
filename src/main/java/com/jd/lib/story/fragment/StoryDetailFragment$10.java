/*
 * Click listener that passes every click on its view to the fragment's gotoSelfPage.
 */
package com.jd.lib.story.fragment;

import android.view.View;

class StoryDetailFragment$10 implements View.OnClickListener {
    final StoryDetailFragment fragment;
    StoryDetailFragment$10(StoryDetailFragment fragment){

        this.fragment=fragment;
    }
    public void onClick(View view) {
        fragment.gotoSelfPage();
    }
}
