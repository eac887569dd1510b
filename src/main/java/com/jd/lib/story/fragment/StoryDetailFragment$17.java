/*
 * Toggles the favorite state of the shown story. If the story is not yet praised, it calls
 * addFavorite; otherwise it calls cancelFavorite. Both paths end by posting
 * onPraiseOrBonusFinished through the host activity.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.util.StoryApi;
import com.jingdong.common.BaseActivity;

class StoryDetailFragment$17 implements Runnable {
    final StoryDetailFragment fragment;
    final StoryActivityHost activity;
    StoryDetailFragment$17(StoryDetailFragment fragment,StoryActivityHost activity){

        this.fragment=fragment;
        this.activity=activity;
    }
    public void run() {
        // Needs mStoryItem to be loaded, because isPraise decides which request goes out.
        if (!fragment.mStoryItem.isPraise) {
            StoryApi.addFavorite((BaseActivity) fragment.getActivity(), fragment.mStoryItem,  new StoryDetailFragment$17$1(this));
        } else {
            StoryApi.cancelFavorite((BaseActivity) fragment.getActivity(), fragment.mStoryItem,  new StoryDetailFragment$17$2(this));
        }
    }
}
