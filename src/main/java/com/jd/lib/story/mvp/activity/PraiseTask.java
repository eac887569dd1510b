/*
 * Toggles the story's favorite state according to the current isPraise flag. When the flag is
 * unset it calls StoryApi.addFavorite, and when it is set it calls cancelFavorite, each with its
 * own callback task.
 */
package com.jd.lib.story.mvp.activity;

import com.jd.lib.story.util.StoryApi;

final class PraiseTask implements Runnable
{
    final StoryDetailActivity activity;
    PraiseTask(final StoryDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {

        if(!activity.mStoryItem.isPraise) {
            StoryApi.addFavorite(activity, activity.mStoryItem, new PraiseCallbackTask(this));
        } else {
            StoryApi.cancelFavorite(activity, activity.mStoryItem, new BonusCallbackTask(this));
        }

    }
}
