/*
 * Click handler that opens StoryEditFragment with an empty intent through
 * StoryNavigator.launchActivityAfterLogin, passing the fragment's activity.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;

class StoryMainFragment$3 implements View.OnClickListener {
    final StoryMainFragment fragment;

    StoryMainFragment$3(StoryMainFragment storyMainFragment) {
        this.fragment = storyMainFragment;
    }

    @Override
    public void onClick(View view) {
        StoryNavigator.launchActivityAfterLogin(this.fragment.getActivity(), StoryEditFragment.class, new Intent());
    }
}
