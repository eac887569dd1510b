/*
 * Sends a tap on its view straight to the fragment's gotoSelfPage.
 */
package com.jd.lib.story.fragment;

import android.view.View;

class SelfPageClickListener implements View.OnClickListener{
    final StoryDetailFragment fragment;
    SelfPageClickListener(StoryDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.gotoSelfPage();
    }
}
