/*
 * Broadcast receiver that, on any intent it is registered for, clears mShouldTopicShown and then
 * calls performCarouselHeaderVisibility. The flag is cleared first, so the visibility pass sees
 * the new value.
 */
package com.jd.lib.story.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StoryMainFragment$4 extends BroadcastReceiver {
    final StoryMainFragment fragment;

    StoryMainFragment$4(StoryMainFragment storyMainFragment) {
        this.fragment = storyMainFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.mShouldTopicShown = false;
        this.fragment.performCarouselHeaderVisibility();
    }
}
