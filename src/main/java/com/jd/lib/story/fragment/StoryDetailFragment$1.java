/*
 * Click listener that finishes the activity hosting StoryDetailFragment, but only while the
 * fragment is still attached.
 */
package com.jd.lib.story.fragment;

import android.view.View;

class StoryDetailFragment$1 implements View.OnClickListener {
    final StoryDetailFragment fragment;
    StoryDetailFragment$1(StoryDetailFragment fragment){

        this.fragment=fragment;
    }
    public void onClick(View v) {
        // getActivity is null once the fragment is detached, so a late click does nothing.
        if(fragment.getActivity() != null)
            fragment.getActivity().finish();
    }
}
