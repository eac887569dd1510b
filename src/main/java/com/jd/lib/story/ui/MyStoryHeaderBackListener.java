/*
 * Handles the back button in MyStoryHeader. With a StoryMainActivity host it leaves the story
 * module through StoryNavigator.exitStory; otherwise it finishes the host's activity. A null host,
 * or a null activity from getThisActivity, makes the tap do nothing.
 */
package com.jd.lib.story.ui;

import android.view.View;

import com.jd.lib.story.StoryMainActivity;
import com.jd.lib.story.StoryNavigator;

final class MyStoryHeaderBackListener implements View.OnClickListener {
    final MyStoryHeader header;

    MyStoryHeaderBackListener(final MyStoryHeader header) {
        this.header = header;
    }

    @Override
    public final void onClick(final View v) {
        if (header.host != null) {
            if (header.host instanceof StoryMainActivity) {
                StoryNavigator.exitStory(header.host);
            } else {
                if (header.host.getThisActivity() != null) {
                    header.host.getThisActivity().finish();
                }
            }
        }
    }
}
