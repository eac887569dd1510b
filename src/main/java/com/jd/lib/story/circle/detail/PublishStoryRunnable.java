/*
 * Opens the story editor for this circle, passing 3, the circle id and title, and an empty final
 * argument. It then clears mIsReadyToPublish, so the pending publish counts as used.
 */
package com.jd.lib.story.circle.detail;

import com.jd.lib.story.fragment.StoryEditStoryFragment;

/**
 * @description 进入发布故事页面
 */
final class PublishStoryRunnable implements Runnable {
    final StoryCircleDetailActivity activity;

    PublishStoryRunnable(StoryCircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StoryEditStoryFragment.goActive(activity.getThisActivity(), 3, activity.circleId, activity.circleTitle, "");
        activity.mIsReadyToPublish = false;
    }
}
